package nl.bratero.mag.network;

public final class R {
}
