package nl.bratero.mag.java.wrapper;

public final class R {
}
