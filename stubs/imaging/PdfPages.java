/*
 * Builds a PDF in memory with PDFBox, one page per add call, each page carrying a JPEG of the
 * image drawn into a given rectangle. Given words become invisible Helvetica text, sized to the
 * box height and stretched to the box width. Their boxes are moved from top-down pixel rows to
 * bottom-up points. Blank words, empty boxes and text the font can't encode are skipped. finish
 * saves and closes the document, so it must come last.
 */
package imaging;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Part of the stand-ins for the SDK's native PDF renderers and tess-two's PDF renderer: a PDFBox document of image
 * pages, each with an optional invisible text layer of recognised words laid over the image (a sandwich PDF).
 */
public final class PdfPages {

    /** A recognised word and its box in the pixels of the page's image. */
    public static final class Word {
        final String text;
        final int left;
        final int top;
        final int right;
        final int bottom;

        public Word(String text, int left, int top, int right, int bottom) {
            this.text = text;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    private final PDDocument document = new PDDocument();
    private final PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

    public void setInfo(String author, String creator, String title, String subject, String keywords) {
        PDDocumentInformation info = document.getDocumentInformation();
        info.setAuthor(author);
        info.setCreator(creator);
        info.setTitle(title);
        info.setSubject(subject);
        info.setKeywords(keywords);
    }

    /**
     * Adds a page of pageWidth x pageHeight points with the image drawn into the rectangle (x, y, width, height),
     * in points from the bottom left; what falls outside the page is cut off.
     */
    public void add(BufferedImage image, float pageWidth, float pageHeight, float x, float y, float width,
                        float height, int jpegQuality, List<Word> words) throws IOException {
        PDPage page = new PDPage(new PDRectangle(pageWidth, pageHeight));
        document.addPage(page);
        PDImageXObject xObject = JPEGFactory.createFromImage(document, image, jpegQuality / 100f);
        try (PDPageContentStream content = new PDPageContentStream(document, page)) {
            content.drawImage(xObject, x, y, width, height);
            if (words == null) {
                return;
            }
            float scaleX = width / image.getWidth();
            float scaleY = height / image.getHeight();
            content.beginText();
            content.setRenderingMode(RenderingMode.NEITHER);
            for (Word word : words) {
                String text = word.text.trim();
                float boxWidth = (word.right - word.left) * scaleX;
                float boxHeight = (word.bottom - word.top) * scaleY;
                if (text.isEmpty() || boxWidth <= 0 || boxHeight <= 0) {
                    continue;
                }
                try {
                    float textWidth = font.getStringWidth(text) / 1000 * boxHeight;
                    content.setFont(font, boxHeight);
                    content.setHorizontalScaling(textWidth > 0 ? 100 * boxWidth / textWidth : 100);
                    content.setTextMatrix(new org.apache.pdfbox.util.Matrix(1, 0, 0, 1,
                            x + word.left * scaleX, y + (image.getHeight() - word.bottom) * scaleY));
                    content.showText(text);
                } catch (IllegalArgumentException notInFont) {
                    // a word the standard font can't encode stays out of the text layer
                }
            }
            content.endText();
        }
    }

    public int getPageCount() {
        return document.getNumberOfPages();
    }

    /** Saves and closes the document. */
    public byte[] finish() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            document.save(bytes);
        } finally {
            document.close();
        }
        return bytes.toByteArray();
    }
}
