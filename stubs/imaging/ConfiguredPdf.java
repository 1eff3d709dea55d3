package imaging;

import io.gallero.pdf.model.PageDirection;
import io.gallero.pdf.model.PageFit;
import io.gallero.pdf.model.PageSize;
import io.gallero.pdf.model.PdfAttributes;
import io.gallero.pdf.model.PdfConfig;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Part of the stand-ins for the SDK's native PDF renderers: one render (begin, pages, end) of a {@link PdfConfig}:
 * page size and direction, how the image fits the page, dpi, JPEG quality, resampling and document attributes.
 */
final class ConfiguredPdf {

    private final PdfConfig config;
    private final OutputStream stream;
    private final String path;
    private final PdfPages pages = new PdfPages();

    ConfiguredPdf(PdfConfig config, OutputStream stream, String path) {
        this.config = config;
        this.stream = stream;
        this.path = path;
        PdfAttributes attributes = config.getPdfAttributes();
        pages.setInfo(attributes.getAuthor(), attributes.getCreator(), attributes.getTitle(), attributes.getSubject(),
                attributes.getKeywords());
    }

    void add(BufferedImage source, int rotation, List<PdfPages.Word> words) throws IOException {
        BufferedImage image = Pixels.rotate(source, rotation);
        float dpi = config.getDpi() > 0 ? config.getDpi() : PdfConfig.DEFAULT_PDF_DPI;
        float imageWidth = image.getWidth() * 72f / dpi;
        float imageHeight = image.getHeight() * 72f / dpi;
        float pageWidth = imageWidth;
        float pageHeight = imageHeight;
        if (config.getPageSize() != PageSize.CUSTOM) {
            float shortSide = Math.min(config.getPageSize().getWidthPt(), config.getPageSize().getHeightPt());
            float longSide = Math.max(config.getPageSize().getWidthPt(), config.getPageSize().getHeightPt());
            boolean landscape = config.getPageDirection() == PageDirection.LANDSCAPE
                    || config.getPageDirection() == PageDirection.AUTO && image.getWidth() > image.getHeight();
            pageWidth = landscape ? longSide : shortSide;
            pageHeight = landscape ? shortSide : longSide;
        }
        float width = imageWidth;
        float height = imageHeight;
        PageFit fit = config.getPageFit();
        if (fit == PageFit.STRETCH) {
            width = pageWidth;
            height = pageHeight;
        } else if (fit == PageFit.FIT_IN || fit == PageFit.FILL_IN) {
            float scaleX = pageWidth / imageWidth;
            float scaleY = pageHeight / imageHeight;
            float scale = fit == PageFit.FIT_IN ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
            width = imageWidth * scale;
            height = imageHeight * scale;
        }
        float x = fit == PageFit.NONE ? 0 : (pageWidth - width) / 2;
        float y = fit == PageFit.NONE ? pageHeight - height : (pageHeight - height) / 2;
        BufferedImage drawn = image;
        if (config.getResample()) {
            int targetWidth = Math.round(width * dpi / 72f);
            if (targetWidth < image.getWidth()) {
                drawn = scaled(image, targetWidth, Math.max(1, Math.round(height * dpi / 72f)));
            }
        }
        List<PdfPages.Word> placed = words;
        if (words != null && drawn != image) {
            placed = new java.util.ArrayList<>();
            float sx = (float) drawn.getWidth() / image.getWidth();
            float sy = (float) drawn.getHeight() / image.getHeight();
            for (PdfPages.Word word : words) {
                placed.add(new PdfPages.Word(word.text, Math.round(word.left * sx), Math.round(word.top * sy),
                        Math.round(word.right * sx), Math.round(word.bottom * sy)));
            }
        }
        pages.add(drawn, pageWidth, pageHeight, x, y, width, height, config.getJpegQuality(), placed);
    }

    byte[] end() throws IOException {
        byte[] pdf = pages.finish();
        if (stream != null) {
            stream.write(pdf);
            stream.flush();
        }
        if (path != null) {
            try (OutputStream out = new FileOutputStream(path)) {
                out.write(pdf);
            }
        }
        return pdf;
    }

    private static BufferedImage scaled(BufferedImage image, int width, int height) {
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return result;
    }
}
