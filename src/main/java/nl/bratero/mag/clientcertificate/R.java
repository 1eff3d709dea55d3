package nl.bratero.mag.clientcertificate;

public final class R {
}
