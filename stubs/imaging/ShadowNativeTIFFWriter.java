package imaging;

import android.graphics.Bitmap;

import io.gallero.tiffwriter.NativeTIFFWriter;
import io.gallero.tiffwriter.model.TIFFWriterParameters;
import io.gallero.tiffwriter.model.TIFFWriterUserDefinedField;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stand-in for the SDK's native TIFF writer (the natives of {@link NativeTIFFWriter}): the JDK's ImageIO TIFF
 * plugin writes one page a image, with the compression, resolution and user defined fields asked for; a
 * binarisation filter is applied first and gives a 1-bit page. The CCITT compressions take 1-bit pages only.
 */
@Implements(NativeTIFFWriter.class)
public class ShadowNativeTIFFWriter {

    @Implementation
    protected byte[] writeTIFFFromFiles(List<File> files, TIFFWriterParameters parameters) throws IOException {
        List<BufferedImage> images = new ArrayList<>();
        for (File file : files) {
            BufferedImage image = ImageIO.read(file);
            if (image == null) {
                throw new IIOException("Can't read the image " + file);
            }
            images.add(image);
        }
        return write(images, parameters);
    }

    @Implementation
    protected byte[] writeTIFFFromImages(Bitmap[] bitmaps, TIFFWriterParameters parameters) throws IOException {
        List<BufferedImage> images = new ArrayList<>();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                images.add(Pixels.image(bitmap));
            }
        }
        return write(images, parameters);
    }

    private static byte[] write(List<BufferedImage> images, TIFFWriterParameters parameters) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            ImageWriteParam param = writer.getDefaultWriteParam();
            String compression = compressionType(parameters.getCompression());
            if (compression == null) {
                param.setCompressionMode(ImageWriteParam.MODE_DISABLED);
            } else {
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionType(compression);
            }
            writer.prepareWriteSequence(null);
            for (BufferedImage source : images) {
                BufferedImage page = source;
                if (parameters.getBinarizationFilter() != null) {
                    int w = source.getWidth();
                    int h = source.getHeight();
                    int[] filtered = Filters.apply(parameters.getBinarizationFilter(),
                            source.getRGB(0, 0, w, h, null, 0, w), w, h);
                    page = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
                    page.setRGB(0, 0, w, h, filtered, 0, w);
                }
                IIOMetadata metadata = metadata(writer, page, param, parameters);
                writer.writeToSequence(new IIOImage(page, null, metadata), param);
            }
            writer.endWriteSequence();
        } finally {
            writer.dispose();
        }
        return bytes.toByteArray();
    }

    private static IIOMetadata metadata(ImageWriter writer, BufferedImage page, ImageWriteParam param,
                                        TIFFWriterParameters parameters) throws IIOException {
        TIFFDirectory directory = TIFFDirectory.createFromMetadata(
                writer.getDefaultImageMetadata(new ImageTypeSpecifier(page), param));
        BaselineTIFFTagSet baseline = BaselineTIFFTagSet.getInstance();
        long[][] dpi = {{parameters.getDpi(), 1}};
        directory.addTIFFField(new TIFFField(baseline.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION), TIFFTag.TIFF_RATIONAL, 1, dpi));
        directory.addTIFFField(new TIFFField(baseline.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION), TIFFTag.TIFF_RATIONAL, 1, dpi));
        directory.addTIFFField(new TIFFField(baseline.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT),
                BaselineTIFFTagSet.RESOLUTION_UNIT_INCH));
        for (TIFFWriterUserDefinedField field : parameters.getUserDefinedFields()) {
            directory.addTIFFField(userField(field));
        }
        return directory.getAsMetadata();
    }

    /** The field ids are those of TIFFImageWriterUserDefinedFieldType: 0 integer, 1 double, 2 string. */
    private static TIFFField userField(TIFFWriterUserDefinedField field) {
        switch (field.getType()) {
            case 0:
                return new TIFFField(new TIFFTag(field.getName(), field.getTag(), 1 << TIFFTag.TIFF_SLONG),
                        TIFFTag.TIFF_SLONG, 1, new int[]{field.getIntValue()});
            case 1:
                return new TIFFField(new TIFFTag(field.getName(), field.getTag(), 1 << TIFFTag.TIFF_DOUBLE),
                        TIFFTag.TIFF_DOUBLE, 1, new double[]{field.getDoubleValue()});
            default:
                return new TIFFField(new TIFFTag(field.getName(), field.getTag(), 1 << TIFFTag.TIFF_ASCII),
                        TIFFTag.TIFF_ASCII, 1, new String[]{field.getStringValue()});
        }
    }

    /** The ImageIO compression type of the TIFF compression tag value; null for none. */
    private static String compressionType(int compression) throws IIOException {
        switch (compression) {
            case 1:
                return null;
            case 2:
                return "CCITT RLE";
            case 3:
                return "CCITT T.4";
            case 4:
                return "CCITT T.6";
            case 5:
                return "LZW";
            case 8:
                return "ZLib";
            case 32946:
                return "Deflate";
            case 32773:
                return "PackBits";
            default:
                throw new IIOException("Unsupported TIFF compression " + compression);
        }
    }
}
