/*
 * Decodes images with ImageIO and throws IIOException where ImageIO returns null.
 */
package imaging;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;

/**
 * Part of the stand-ins for the SDK's native engine: decodes encoded images (JPEG, PNG, ...) with ImageIO.
 */
final class Images {

    private Images() {
    }

    static BufferedImage read(byte[] encoded) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(encoded));
        if (image == null) {
            throw new IIOException("Can't decode the image");
        }
        return image;
    }

    static BufferedImage read(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        if (image == null) {
            throw new IIOException("Can't decode the image " + file);
        }
        return image;
    }
}
