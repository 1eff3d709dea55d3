package nl.bratero.mag.core;

public final class R {
}
