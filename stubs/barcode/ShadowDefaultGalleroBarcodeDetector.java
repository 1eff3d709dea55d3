package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector;
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector.NativeBarcode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the SDK native engine's barcode decoder (the native of {@link DefaultGalleroBarcodeDetector}): it
 * decodes the frame's luminance with ZXing in those of the asked formats that ZXing reads (MSI Plessey, the
 * 2-of-5 variants other than ITF, the postal codes, Micro QR, Micro PDF417, DataBar Limited and GS1 Composite it
 * does not read), every barcode of the frame, with its EAN/UPC extension, raw bytes and corner points.
 */
@Implements(DefaultGalleroBarcodeDetector.class)
public class ShadowDefaultGalleroBarcodeDetector {

    /** The symbology identifiers of GS1 codes: Code 128, Data Matrix, QR and Aztec with FNC1 first. */
    private static final Set<String> GS1_SYMBOLOGIES = Set.of("]C1", "]d2", "]Q3", "]z1");

    @Implementation
    protected NativeBarcode[] detectNative(byte[] luminance, int width, int height, String[] formats,
                                           boolean tryHarder) {
        Set<BarcodeFormat> zxingFormats = EnumSet.noneOf(BarcodeFormat.class);
        for (String format : formats) {
            BarcodeFormat zxingFormat = toZxing(format);
            if (zxingFormat != null) {
                zxingFormats.add(zxingFormat);
            }
        }
        if (zxingFormats.isEmpty()) {
            return new NativeBarcode[0];
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, zxingFormats);
        hints.put(DecodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
        // Code 128 then gives the group separators of a GS1 code (and "]C1" before it, taken off below)
        hints.put(DecodeHintType.ASSUME_GS1, Boolean.TRUE);
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false)));
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints);
        } catch (NotFoundException e) {
            results = new Result[0];
        }
        List<NativeBarcode> barcodes = new ArrayList<>();
        for (Result result : results) {
            Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
            Object extension = metadata == null ? null : metadata.get(ResultMetadataType.UPC_EAN_EXTENSION);
            Object symbology = metadata == null ? null : metadata.get(ResultMetadataType.SYMBOLOGY_IDENTIFIER);
            ResultPoint[] resultPoints = result.getResultPoints();
            float[] points = new float[resultPoints == null ? 0 : resultPoints.length * 2];
            for (int i = 0; i < points.length / 2; i++) {
                points[2 * i] = resultPoints[i].getX();
                points[2 * i + 1] = resultPoints[i].getY();
            }
            byte[] rawBytes = result.getRawBytes() != null
                    ? result.getRawBytes() : result.getText().getBytes(StandardCharsets.UTF_8);
            String text = result.getText();
            if (result.getBarcodeFormat() == BarcodeFormat.CODE_128 && text.startsWith("]C1")) {
                text = text.substring(3);
            }
            barcodes.add(new NativeBarcode(fromZxing(result.getBarcodeFormat()), text,
                    extension == null ? null : extension.toString(), rawBytes, points,
                    symbology != null && GS1_SYMBOLOGIES.contains(symbology.toString())));
        }
        return barcodes.toArray(new NativeBarcode[0]);
    }

    private static BarcodeFormat toZxing(String format) {
        switch (format) {
            case "AZTEC": return BarcodeFormat.AZTEC;
            case "CODABAR": return BarcodeFormat.CODABAR;
            case "CODE_39": return BarcodeFormat.CODE_39;
            case "CODE_93": return BarcodeFormat.CODE_93;
            case "CODE_128": return BarcodeFormat.CODE_128;
            case "DATA_MATRIX": return BarcodeFormat.DATA_MATRIX;
            case "EAN_8": return BarcodeFormat.EAN_8;
            case "EAN_13": return BarcodeFormat.EAN_13;
            case "ITF": return BarcodeFormat.ITF;
            case "PDF_417": return BarcodeFormat.PDF_417;
            case "QR_CODE": return BarcodeFormat.QR_CODE;
            case "DATABAR": return BarcodeFormat.RSS_14;
            case "DATABAR_EXPANDED": return BarcodeFormat.RSS_EXPANDED;
            case "UPC_A": return BarcodeFormat.UPC_A;
            case "UPC_E": return BarcodeFormat.UPC_E;
            default: return null;
        }
    }

    private static String fromZxing(BarcodeFormat format) {
        switch (format) {
            case RSS_14: return "DATABAR";
            case RSS_EXPANDED: return "DATABAR_EXPANDED";
            default: return format.name();
        }
    }
}
