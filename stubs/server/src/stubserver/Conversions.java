/*
 * Turns one upload request into result files. run switches on the request path, takes the first
 * file and its password as the main input, and writes each result into out under names built from
 * base (base.ext, base_N, or base_a-b for a page range). Form fields are read the same way by
 * every case: data_quality is clamped to 0–100 and scaled to 0–1, and page_type with page_value
 * pick 1-based pages through ranges and pages. Text conversions go through text, which yields one
 * entry per line with "\f" for a page break, and then through textPdf, docx or the HTML, Excel and
 * DXF writers. textPdf chooses a font for each character through one cache map shared by visible,
 * width, wrap and show. It returns its document still open, so renderAll or the caller must close
 * it.
 */
package stubserver;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdfwriter.ContentStreamWriter;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.util.Matrix;
import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.extractor.POITextExtractor;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.util.Units;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The conversion server's work, handed on to PDFBox (PDF), Apache POI (Word, Excel, PowerPoint) and the JDK's
 * ImageIO (images). Every path of the app's upload screens is here.
 * Plain stand-ins, because no served Java package does these kinds: CAD (cad2img gives a blank image of the asked
 * size and background, cad2pdf a blank page, cad2ver and cad2dwf copy the drawing under the new extension,
 * pdf2cad writes a DXF holding the PDF's text lines), video compression (copies the video), HEIC, EMF, WMF and ICO
 * input (a blank image), OCR (the PDF's text layer is used), mobi (a line saying so), EMF/WMF output (PNG is written instead),
 * XPS (only the text of its pages), and WPS files that POI can't read (a line saying so). Text drawn into a
 * PDF takes each character from the first of these TrueType fonts that has it: the one named by the system property
 * "stub.font", Droid Sans Fallback (Chinese), DejaVu Sans (else Helvetica); characters none has show as "?".
 */
public class Conversions {
    static final Set<String> OPS = new HashSet<>(Arrays.asList(
            "/pdf/merge", "/pdf/split", "/pdf/compress", "/pdf/pdfrotate", "/pdf/extractimage", "/pdf/decode",
            "/pdf/addwatermark", "/pdf/delwatermark", "/doc/pdf2img", "/doc/pdf2word", "/doc/pdf2excel", "/doc/pdf2ppt",
            "/doc/pdf2html", "/doc/pdf2txt", "/doc/word2pdf", "/doc/excel2pdf", "/doc/ppt2pdf", "/doc/txt2pdf",
            "/doc/xps2pdf", "/doc/wps2pdf", "/doc/img2pdf", "/doc/merge", "/doc/word2img", "/doc/excel2img",
            "/doc/ppt2img", "/doc/wordcompress", "/doc/pptcompress", "/doc/videocompress", "/doc/ebook2pdf",
            "/doc/ebook2word", "/doc/ebook2txt", "/img/compress", "/img/img2img", "/img/img2jpg", "/img/img2png",
            "/img/img2bmp", "/img/img2icon", "/img/heic2img", "/cad/cad2img", "/cad/cad2ver", "/cad/cad2pdf",
            "/cad/cad2dwf", "/cad/pdf2cad"));

    /** Converts the uploaded files in, writing the result file(s) into out, named after base. */
    static void run(String op, Map<String, String> f, List<File> in, List<String> pw, File out, String base) throws Exception {
        File src = in.get(0);
        String pwd = pw.get(0), fmt = StubServer.arg(f, "data_format").toLowerCase();
        float quality = Math.max(0, Math.min(100, StubServer.num(StubServer.arg(f, "data_quality"), 70))) / 100f;
        String pageType = StubServer.arg(f, "page_type"), pageValue = StubServer.arg(f, "page_value");
        switch (op) {
            case "/pdf/merge":
                List<PDDocument> open = new ArrayList<>();
                try (PDDocument d = new PDDocument()) {
                    for (int i = 0; i < in.size(); i++) {
                        PDDocument s = PDDocument.load(in.get(i), pw.get(i));
                        open.add(s);
                        s.setAllSecurityToBeRemoved(true);
                        new PDFMergerUtility().appendDocument(d, s);
                    }
                    d.save(new File(out, base + ".pdf"));
                } finally {
                    for (PDDocument s : open) s.close();
                }
                break;
            case "/pdf/split":
                try (PDDocument d = PDDocument.load(src, pwd)) {
                    d.setAllSecurityToBeRemoved(true);
                    for (int[] r : ranges(pageType, pageValue, d.getNumberOfPages())) {
                        try (PDDocument part = new PDDocument()) {
                            for (int i = r[0]; i <= r[1]; i++) part.importPage(d.getPage(i - 1));
                            part.save(new File(out, base + "_" + r[0] + (r[1] > r[0] ? "-" + r[1] : "") + ".pdf"));
                        }
                    }
                }
                break;
            case "/pdf/compress":
                try (PDDocument d = PDDocument.load(src, pwd)) {
                    d.setAllSecurityToBeRemoved(true);
                    Set<COSBase> done = new HashSet<>();
                    for (PDPage page : d.getPages()) {
                        PDResources res = page.getResources();
                        if (res == null) continue;
                        for (COSName name : res.getXObjectNames()) {
                            PDXObject x = res.getXObject(name);
                            if (!(x instanceof PDImageXObject) || !done.add(x.getCOSObject())) continue;
                            PDImageXObject img = (PDImageXObject) x;
                            if (img.getCOSObject().containsKey(COSName.SMASK) || img.getCOSObject().containsKey(COSName.MASK)) continue;
                            PDImageXObject smaller = JPEGFactory.createFromImage(d, scale(rgb(img.getImage()), 0.5f + quality / 2), Math.max(0.05f, quality));
                            if (smaller.getCOSObject().getLength() < img.getCOSObject().getLength()) res.put(name, smaller);
                        }
                    }
                    d.save(new File(out, base + ".pdf"));
                }
                break;
            case "/pdf/pdfrotate":
                try (PDDocument d = PDDocument.load(src, pwd)) {
                    d.setAllSecurityToBeRemoved(true);
                    for (PDPage page : d.getPages()) page.setRotation((page.getRotation() + StubServer.num(fmt, 90)) % 360);
                    d.save(new File(out, base + ".pdf"));
                }
                break;
            case "/pdf/decode":
                try (PDDocument d = PDDocument.load(src, pwd)) {
                    d.setAllSecurityToBeRemoved(true);
                    d.save(new File(out, base + ".pdf"));
                }
                break;
            case "/pdf/extractimage":
                try (PDDocument d = PDDocument.load(src, pwd)) {
                    Set<COSBase> done = new HashSet<>();
                    int n = 0;
                    for (int p : pages(pageType, pageValue, d.getNumberOfPages())) {
                        PDResources res = d.getPage(p - 1).getResources();
                        for (COSName name : res.getXObjectNames()) {
                            PDXObject x = res.getXObject(name);
                            if (x instanceof PDImageXObject && done.add(x.getCOSObject())) {
                                write(((PDImageXObject) x).getImage(), fmt.isEmpty() ? "png" : fmt, out, base + "_" + (++n));
                            }
                        }
                    }
                    if (n == 0) throw new IOException("no image in the pages");
                }
                break;
            case "/pdf/addwatermark":
                try (PDDocument d = PDDocument.load(src, pwd)) {
                    d.setAllSecurityToBeRemoved(true);
                    watermark(d, StubServer.arg(f, "data_text").isEmpty() ? "水印" : StubServer.arg(f, "data_text"),
                            color(StubServer.arg(f, "data_color"), Color.GRAY), StubServer.num(StubServer.arg(f, "data_rotation"), 45),
                            StubServer.num(StubServer.arg(f, "data_size"), 36), StubServer.num(StubServer.arg(f, "data_opacity"), 30) / 100f);
                    d.save(new File(out, base + ".pdf"));
                }
                break;
            case "/pdf/delwatermark":
                try (PDDocument d = PDDocument.load(src, pwd)) {
                    d.setAllSecurityToBeRemoved(true);
                    for (PDPage page : d.getPages()) removeWatermark(d, page);
                    d.save(new File(out, base + ".pdf"));
                }
                break;
            case "/doc/pdf2img":
                try (PDDocument d = PDDocument.load(src, pwd)) {
                    List<BufferedImage> images = new ArrayList<>();
                    for (int p : pages(pageType, pageValue, d.getNumberOfPages())) {
                        images.add(new PDFRenderer(d).renderImageWithDPI(p - 1, 72 + 78 * quality, ImageType.RGB));
                    }
                    images(images, StubServer.arg(f, "merge_all"), fmt.isEmpty() ? "png" : fmt, out, base);
                }
                break;
            case "/doc/word2img":
            case "/doc/excel2img":
            case "/doc/ppt2img": {
                List<BufferedImage> all = op.equals("/doc/ppt2img") ? slides(src) : renderAll(textPdf(text(src), new File(out.getParentFile(), "text.pdf")));
                List<BufferedImage> chosen = new ArrayList<>();
                for (int p : pages(pageType, pageValue, all.size())) chosen.add(all.get(p - 1));
                images(chosen, StubServer.arg(f, "merge_all"), fmt.isEmpty() ? "jpg" : fmt, out, base);
                break;
            }
            case "/doc/pdf2word":
            case "/doc/ebook2word":
                docx(text(src, pwd), new File(out, base + ".docx"));
                break;
            case "/doc/pdf2txt":
            case "/doc/ebook2txt":
                Files.write(new File(out, base + ".txt").toPath(), String.join("\n", text(src, pwd)).replace("\f", "").getBytes(StandardCharsets.UTF_8));
                break;
            case "/doc/pdf2html": {
                StringBuilder h = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(base) + "</title></head><body>\n");
                for (String line : text(src, pwd)) h.append(line.equals("\f") ? "<hr>\n" : "<p>" + escape(line) + "</p>\n");
                Files.write(new File(out, base + ".html").toPath(), h.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "/doc/pdf2excel":
                try (XSSFWorkbook w = new XSSFWorkbook()) {
                    XSSFSheet sheet = w.createSheet();
                    int row = 0;
                    for (String line : text(src, pwd)) {
                        if (line.equals("\f") || line.trim().isEmpty()) continue;
                        Row r = sheet.createRow(row++);
                        String[] cells = line.trim().split("\\t|\\s{2,}");
                        for (int c = 0; c < cells.length; c++) {
                            if (cells[c].matches("-?\\d{1,15}(\\.\\d+)?")) r.createCell(c).setCellValue(Double.parseDouble(cells[c]));
                            else r.createCell(c).setCellValue(cells[c]);
                        }
                    }
                    save(w, new File(out, base + ".xlsx"));
                }
                break;
            case "/doc/pdf2ppt":
                try (PDDocument d = PDDocument.load(src, pwd); XMLSlideShow show = new XMLSlideShow()) {
                    PDRectangle size = d.getNumberOfPages() > 0 ? d.getPage(0).getMediaBox() : PDRectangle.A4;
                    show.setPageSize(new Dimension((int) size.getWidth(), (int) size.getHeight()));
                    for (BufferedImage page : renderAll(d)) {
                        ByteArrayOutputStream png = new ByteArrayOutputStream();
                        ImageIO.write(page, "png", png);
                        show.createSlide().createPicture(show.addPicture(png.toByteArray(), PictureData.PictureType.PNG))
                                .setAnchor(new Rectangle2D.Double(0, 0, size.getWidth(), size.getHeight()));
                    }
                    save(show, new File(out, base + ".pptx"));
                }
                break;
            case "/doc/word2pdf":
            case "/doc/excel2pdf":
            case "/doc/txt2pdf":
            case "/doc/xps2pdf":
            case "/doc/wps2pdf":
            case "/doc/ebook2pdf":
                textPdf(text(src), new File(out, base + ".pdf")).close();
                break;
            case "/doc/ppt2pdf":
                imagePdf(slides(src), false, new File(out, base + ".pdf"));
                break;
            case "/doc/img2pdf": {
                List<BufferedImage> images = new ArrayList<>();
                for (File image : in) images.add(read(image));
                imagePdf(images, true, new File(out, base + ".pdf"));
                break;
            }
            case "/doc/merge":
                merge(in, fmt.isEmpty() ? ext(src.getName()) + "x" : fmt, new File(out, base + "." + (fmt.isEmpty() ? ext(src.getName()) + "x" : fmt)));
                break;
            case "/doc/wordcompress":
            case "/doc/pptcompress":
                File o = new File(out, base + "." + ext(src.getName()));
                Files.copy(src.toPath(), o.toPath());
                if (ext(src.getName()).endsWith("x")) shrinkMedia(o, quality);
                break;
            case "/doc/videocompress":
                Files.copy(src.toPath(), new File(out, base + "." + ext(src.getName())).toPath());
                break;
            case "/img/compress": {
                String e = ext(src.getName()), format = e.equals("jpeg") ? "jpg" : e;
                Files.write(new File(out, base + "." + e).toPath(), shrink(read(src), format, quality));
                break;
            }
            case "/img/img2img":
            case "/img/img2jpg":
            case "/img/img2png":
            case "/img/img2bmp":
            case "/img/img2icon": {
                String format = op.equals("/img/img2img") ? fmt : op.substring(op.lastIndexOf('2') + 1);
                write(read(src), format.isEmpty() ? "png" : format, out, base);
                break;
            }
            case "/img/heic2img":
                write(read(src), fmt.isEmpty() ? "jpg" : fmt, out, base);
                break;
            case "/cad/cad2img": {
                String[] options = (fmt + "|||").split("\\|", -1);
                String[] size = options[3].split("[*xX×]");
                int w = size.length == 2 ? StubServer.num(size[0], 1920) : 1920, h = size.length == 2 ? StubServer.num(size[1], 1080) : 1080;
                write(plain(Math.max(1, Math.min(w, 8000)), Math.max(1, Math.min(h, 8000)), color(options[2], Color.WHITE)), options[0].isEmpty() ? "png" : options[0], out, base);
                break;
            }
            case "/cad/cad2pdf":
                try (PDDocument d = new PDDocument()) {
                    d.addPage(new PDPage(new PDRectangle(842, 595)));
                    d.save(new File(out, base + ".pdf"));
                }
                break;
            case "/cad/cad2ver":
            case "/cad/cad2dwf":
                Files.copy(src.toPath(), new File(out, base + "." + (op.endsWith("dwf") ? "dwf" : fmt.matches("dwg|dxf") ? fmt : "dwg")).toPath());
                break;
            case "/cad/pdf2cad": {
                StringBuilder dxf = new StringBuilder("0\nSECTION\n2\nENTITIES\n");
                int y = 0;
                for (String line : text(src, pwd)) {
                    if (!line.trim().isEmpty() && !line.equals("\f")) {
                        dxf.append("0\nTEXT\n8\n0\n10\n0\n20\n").append(y -= 5).append("\n30\n0\n40\n2.5\n1\n").append(line.trim()).append('\n');
                    }
                }
                Files.write(new File(out, base + "." + (fmt.equals("dwg") ? "dwg" : "dxf")).toPath(), dxf.append("0\nENDSEC\n0\nEOF\n").toString().getBytes(StandardCharsets.UTF_8));
                break;
            }
            default:
                throw new IOException("unknown conversion " + op);
        }
    }

    // ---- pages and images ----

    /** The page groups a page_type/page_value pair selects, 1-based and inclusive: one group per page unless "appoint" gives ranges. */
    static List<int[]> ranges(String type, String value, int count) {
        List<int[]> out = new ArrayList<>();
        if (type.equals("appoint")) {
            for (String part : value.split("[,，、;；\\s]+")) {
                if (part.isEmpty()) continue;
                String[] ends = part.split("[-~—–]");
                int a = Integer.parseInt(ends[0].trim()), b = ends.length > 1 ? Integer.parseInt(ends[1].trim()) : a;
                if (a < 1 || b < a || b > count) throw new IllegalArgumentException("pages " + part + " not in 1-" + count);
                out.add(new int[]{a, b});
            }
            if (out.isEmpty()) throw new IllegalArgumentException("no pages given");
        } else {
            for (int p = 1; p <= count; p++) {
                if (!(type.equals("odd") && p % 2 == 0 || type.equals("even") && p % 2 == 1)) out.add(new int[]{p, p});
            }
        }
        return out;
    }

    static List<Integer> pages(String type, String value, int count) {
        List<Integer> out = new ArrayList<>();
        for (int[] r : ranges(type, value, count)) for (int p = r[0]; p <= r[1]; p++) out.add(p);
        return out;
    }

    static List<BufferedImage> renderAll(PDDocument d) throws IOException {
        List<BufferedImage> out = new ArrayList<>();
        try {
            for (int i = 0; i < d.getNumberOfPages(); i++) out.add(new PDFRenderer(d).renderImageWithDPI(i, 110, ImageType.RGB));
        } finally {
            d.close();
        }
        return out;
    }

    /** Slides of a .ppt or .pptx drawn by POI at twice their size. */
    static List<BufferedImage> slides(File f) throws IOException {
        try (SlideShow<?, ?> show = SlideShowFactory.create(f, null, true)) {
            Dimension size = show.getPageSize();
            List<BufferedImage> out = new ArrayList<>();
            for (Slide<?, ?> slide : show.getSlides()) {
                BufferedImage image = plain(size.width * 2, size.height * 2, Color.WHITE);
                Graphics2D g = image.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.scale(2, 2);
                slide.draw(g);
                g.dispose();
                out.add(image);
            }
            return out;
        }
    }

    /** Writes the images one file each, or joined side by side (mergeAll "1") or one under another ("2"). */
    static void images(List<BufferedImage> images, String mergeAll, String fmt, File out, String base) throws IOException {
        if (images.isEmpty()) throw new IOException("no pages");
        if (images.size() == 1 || !mergeAll.matches("[12]")) {
            for (int i = 0; i < images.size(); i++) write(images.get(i), fmt, out, images.size() == 1 ? base : base + "_" + (i + 1));
            return;
        }
        boolean across = mergeAll.equals("1");
        int w = 0, h = 0;
        for (BufferedImage i : images) {
            w = across ? w + i.getWidth() : Math.max(w, i.getWidth());
            h = across ? Math.max(h, i.getHeight()) : h + i.getHeight();
        }
        BufferedImage joined = plain(w, h, Color.WHITE);
        Graphics2D g = joined.createGraphics();
        int at = 0;
        for (BufferedImage i : images) {
            g.drawImage(i, across ? at : 0, across ? 0 : at, null);
            at += across ? i.getWidth() : i.getHeight();
        }
        g.dispose();
        write(joined, fmt, out, base);
    }

    /** The image in the file; HEIC, EMF, WMF and ICO, which ImageIO can't read, give a blank stand-in image. */
    static BufferedImage read(File f) throws IOException {
        if (ext(f.getName()).matches("heic|emf|wmf|ico")) return plain(800, 600, Color.LIGHT_GRAY);
        BufferedImage image = ImageIO.read(f);
        if (image == null) throw new IOException("unreadable image " + f.getName());
        return image;
    }

    static BufferedImage plain(int w, int h, Color color) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return image;
    }

    static BufferedImage rgb(BufferedImage image) {
        if (image.getType() == BufferedImage.TYPE_INT_RGB) return image;
        BufferedImage out = plain(image.getWidth(), image.getHeight(), Color.WHITE);
        Graphics2D g = out.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return out;
    }

    static BufferedImage scale(BufferedImage image, float factor) {
        if (factor >= 1) return image;
        int w = Math.max(1, Math.round(image.getWidth() * factor)), h = Math.max(1, Math.round(image.getHeight() * factor));
        BufferedImage out = new BufferedImage(w, h, image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    /** Writes base.fmt; "icon"/"ico" makes an .ico holding a PNG, and EMF/WMF (no writer) become PNG. */
    static void write(BufferedImage image, String fmt, File out, String base) throws IOException {
        if (fmt.equals("icon") || fmt.equals("ico")) {
            BufferedImage small = scale(image, Math.min(1f, 256f / Math.max(image.getWidth(), image.getHeight())));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(small, "png", png);
            ByteBuffer b = ByteBuffer.allocate(22 + png.size()).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort((short) 0).putShort((short) 1).putShort((short) 1);
            b.put((byte) (small.getWidth() % 256)).put((byte) (small.getHeight() % 256)).put((byte) 0).put((byte) 0);
            b.putShort((short) 1).putShort((short) 32).putInt(png.size()).putInt(22).put(png.toByteArray());
            Files.write(new File(out, base + ".ico").toPath(), b.array());
            return;
        }
        if (!ImageIO.getImageWritersByFormatName(fmt).hasNext()) fmt = "png";
        BufferedImage ready = fmt.matches("jpe?g|bmp|gif") ? rgb(image) : image;
        if (!ImageIO.write(ready, fmt, new File(out, base + "." + fmt))) throw new IOException("cannot write " + fmt);
    }

    /** A smaller copy of the image: JPEG at the quality, other formats scaled down with it. */
    static byte[] shrink(BufferedImage image, String fmt, float quality) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (fmt.equals("jpg")) {
            ImageWriter w = ImageIO.getImageWritersByFormatName("jpg").next();
            ImageWriteParam param = w.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(Math.max(0.05f, quality));
            try (ImageOutputStream io = ImageIO.createImageOutputStream(out)) {
                w.setOutput(io);
                w.write(null, new IIOImage(rgb(image), null, null), param);
            }
            w.dispose();
        } else if (!ImageIO.write(fmt.equals("bmp") ? rgb(scale(image, 0.5f + quality / 2)) : scale(image, 0.5f + quality / 2), fmt, out)) {
            throw new IOException("cannot write " + fmt);
        }
        return out.toByteArray();
    }

    /** Re-encodes the JPEG and PNG pictures inside an Office Open XML file when that makes them smaller. */
    static void shrinkMedia(File f, float quality) throws Exception {
        try (OPCPackage pkg = OPCPackage.open(f.getPath(), PackageAccess.READ_WRITE)) {
            for (PackagePart part : pkg.getParts()) {
                String type = part.getContentType();
                if (!type.equals("image/jpeg") && !type.equals("image/png")) continue;
                byte[] old;
                try (InputStream in = part.getInputStream()) {
                    old = StubServer.readAll(in);
                }
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(old));
                if (image == null) continue;
                byte[] now = shrink(image, type.endsWith("png") ? "png" : "jpg", quality);
                if (now.length < old.length) {
                    try (OutputStream o = part.getOutputStream()) {
                        o.write(now);
                    }
                }
            }
        }
    }

    /** A PDF with one image a page: fitted into A4 (turned for wide images), or at half the image's pixel size. */
    static void imagePdf(List<BufferedImage> images, boolean a4, File out) throws IOException {
        try (PDDocument d = new PDDocument()) {
            for (BufferedImage image : images) {
                PDImageXObject x = image.getColorModel().hasAlpha() ? LosslessFactory.createFromImage(d, image) : JPEGFactory.createFromImage(d, image, 0.9f);
                float w = image.getWidth(), h = image.getHeight();
                PDRectangle box = !a4 ? new PDRectangle(w / 2, h / 2) : w > h ? new PDRectangle(842, 595) : PDRectangle.A4;
                float s = Math.min(box.getWidth() / w, box.getHeight() / h);
                PDPage page = new PDPage(box);
                d.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(d, page)) {
                    cs.drawImage(x, (box.getWidth() - w * s) / 2, (box.getHeight() - h * s) / 2, w * s, h * s);
                }
            }
            d.save(out);
        }
    }

    // ---- text ----

    static List<String> text(File f) throws Exception {
        return text(f, "");
    }

    /** The text of a document, one entry a line; "\f" marks a page break. */
    static List<String> text(File f, String password) throws Exception {
        String e = ext(f.getName()), s;
        if (e.equals("pdf")) {
            try (PDDocument d = PDDocument.load(f, password)) {
                StringBuilder b = new StringBuilder();
                PDFTextStripper stripper = new PDFTextStripper();
                for (int p = 1; p <= d.getNumberOfPages(); p++) {
                    stripper.setStartPage(p);
                    stripper.setEndPage(p);
                    b.append(p > 1 ? "\n\f\n" : "").append(stripper.getText(d).replaceAll("\\s+$", ""));
                }
                s = b.toString();
            }
        } else if (e.equals("txt")) {
            s = decode(Files.readAllBytes(f.toPath()));
        } else if (e.matches("html?")) {
            s = html(decode(Files.readAllBytes(f.toPath())));
        } else if (e.equals("epub")) {
            s = epub(f);
        } else if (e.equals("xps")) {
            StringBuilder b = new StringBuilder();
            try (ZipFile z = new ZipFile(f)) {
                List<String> names = new ArrayList<>();
                for (ZipEntry entry : Collections.list(z.entries())) if (entry.getName().endsWith(".fpage")) names.add(entry.getName());
                Collections.sort(names);
                for (String name : names) {
                    Matcher m = Pattern.compile("UnicodeString=\"([^\"]*)\"").matcher(decode(StubServer.readAll(z.getInputStream(z.getEntry(name)))));
                    b.append(b.length() > 0 ? "\n\f\n" : "");
                    while (m.find()) b.append(html(m.group(1))).append('\n');
                }
            }
            s = b.toString();
        } else if (e.equals("mobi")) {
            s = "[stand-in] MOBI books are not read by this server: " + f.getName();
        } else {
            try (POITextExtractor x = ExtractorFactory.createExtractor(f)) {
                s = x.getText();
            } catch (Exception ex) {
                if (!e.equals("wps")) throw ex;
                s = "[stand-in] this WPS file is not read by this server: " + f.getName();
            }
        }
        return Arrays.asList(s.replace("\r", "").split("\n"));
    }

    static String decode(byte[] b) {
        try {
            String s = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
            return s.startsWith("\uFEFF") ? s.substring(1) : s;
        } catch (CharacterCodingException e) {
            return new String(b, Charset.forName("GB18030"));
        }
    }

    static String html(String s) {
        s = s.replaceAll("(?is)<(head|script|style)[^>]*>.*?</\\1>", "").replaceAll("(?i)<br\\s*/?>|</(p|div|h\\d|li|tr)>", "\n")
                .replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"");
        Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
        StringBuffer b = new StringBuffer();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16)))));
        return m.appendTail(b).toString().replace("&amp;", "&");
    }

    /** The chapters of an EPUB in the order of its spine. */
    static String epub(File f) throws IOException {
        try (ZipFile z = new ZipFile(f)) {
            Matcher root = Pattern.compile("full-path=\"([^\"]+)\"").matcher(decode(StubServer.readAll(z.getInputStream(z.getEntry("META-INF/container.xml")))));
            if (!root.find()) throw new IOException("no OPF in the EPUB");
            String opf = decode(StubServer.readAll(z.getInputStream(z.getEntry(root.group(1)))));
            String dir = root.group(1).contains("/") ? root.group(1).substring(0, root.group(1).lastIndexOf('/') + 1) : "";
            Map<String, String> hrefs = new HashMap<>();
            Matcher item = Pattern.compile("<item\\s[^>]*>").matcher(opf);
            while (item.find()) hrefs.put(attr(item.group(), "id"), attr(item.group(), "href"));
            StringBuilder b = new StringBuilder();
            Matcher ref = Pattern.compile("<itemref\\s[^>]*>").matcher(opf);
            while (ref.find()) {
                ZipEntry entry = z.getEntry(dir + hrefs.get(attr(ref.group(), "idref")));
                if (entry != null) b.append(html(decode(StubServer.readAll(z.getInputStream(entry))))).append('\n');
            }
            return b.toString();
        }
    }

    static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : "";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A4 pages of wrapped text lines; the open document is answered for rendering. */
    static PDDocument textPdf(List<String> lines, File out) throws IOException {
        PDDocument d = new PDDocument();
        List<PDFont> fonts = fonts(d);
        Map<Integer, Integer> known = new HashMap<>();
        PDPageContentStream cs = null;
        float y = 0;
        for (String paragraph : lines) {
            List<String> wrapped = paragraph.equals("\f") ? Collections.singletonList("\f") : wrap(visible(fonts, paragraph, known), fonts, known, 11, 495);
            for (String line : wrapped) {
                if (cs == null || y < 50 || line.equals("\f") && y < 792) {
                    if (cs != null) cs.close();
                    PDPage page = new PDPage(PDRectangle.A4);
                    d.addPage(page);
                    cs = new PDPageContentStream(d, page);
                    y = 792;
                }
                if (line.equals("\f")) continue;
                cs.beginText();
                cs.newLineAtOffset(50, y);
                show(cs, fonts, known, line, 11);
                cs.endText();
                y -= 15;
            }
        }
        if (cs != null) cs.close();
        else d.addPage(new PDPage(PDRectangle.A4));
        d.save(out);
        return d;
    }

    /** The fonts of the machine that text is drawn in, in order; each character takes the first that has it. */
    static List<PDFont> fonts(PDDocument d) throws IOException {
        List<PDFont> fonts = new ArrayList<>();
        for (String path : new String[]{System.getProperty("stub.font", ""), "/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf",
                "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"}) {
            if (!path.isEmpty() && new File(path).isFile()) fonts.add(PDType0Font.load(d, new File(path)));
        }
        if (fonts.isEmpty()) fonts.add(PDType1Font.HELVETICA);
        return fonts;
    }

    /** The index of the first font that has the character, or -1; known keeps the answers. */
    static int fontOf(List<PDFont> fonts, Map<Integer, Integer> known, int c) {
        return known.computeIfAbsent(c, x -> {
            for (int i = 0; i < fonts.size(); i++) {
                try {
                    fonts.get(i).encode(new String(Character.toChars(x)));
                    return i;
                } catch (Exception e) {
                    // not in this font
                }
            }
            return -1;
        });
    }

    static String visible(List<PDFont> fonts, String s, Map<Integer, Integer> known) {
        StringBuilder b = new StringBuilder();
        s.replace("\t", "    ").codePoints().forEach(c -> {
            if (c < 32) return;
            b.append(fontOf(fonts, known, c) >= 0 ? new String(Character.toChars(c)) : "?");
        });
        return b.toString();
    }

    static float width(List<PDFont> fonts, Map<Integer, Integer> known, String s, float size) throws IOException {
        float w = 0;
        for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i))) {
            w += fonts.get(fontOf(fonts, known, s.codePointAt(i))).getStringWidth(new String(Character.toChars(s.codePointAt(i)))) / 1000 * size;
        }
        return w;
    }

    /** Shows visible text at the text position, each run of characters in its font. */
    static void show(PDPageContentStream cs, List<PDFont> fonts, Map<Integer, Integer> known, String s, float size) throws IOException {
        for (int i = 0, j; i < s.length(); i = j) {
            int font = fontOf(fonts, known, s.codePointAt(i));
            for (j = i; j < s.length() && fontOf(fonts, known, s.codePointAt(j)) == font; j += Character.charCount(s.codePointAt(j))) {
                // the run goes on
            }
            cs.setFont(fonts.get(font), size);
            cs.showText(s.substring(i, j));
        }
    }

    static List<String> wrap(String s, List<PDFont> fonts, Map<Integer, Integer> known, float size, float width) throws IOException {
        List<String> out = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        float w = 0;
        for (int i = 0; i < s.length(); ) {
            String c = new String(Character.toChars(s.codePointAt(i)));
            i += c.length();
            float cw = width(fonts, known, c, size);
            if (line.length() > 0 && w + cw > width) {
                out.add(line.toString());
                line.setLength(0);
                w = 0;
            }
            line.append(c);
            w += cw;
        }
        out.add(line.toString());
        return out;
    }

    static void docx(List<String> lines, File out) throws IOException {
        try (XWPFDocument d = new XWPFDocument()) {
            for (String line : lines) {
                XWPFRun run = d.createParagraph().createRun();
                if (line.equals("\f")) run.addBreak(BreakType.PAGE);
                else run.setText(line);
            }
            save(d, out);
        }
    }

    // ---- merging Office files ----

    static void merge(List<File> in, String fmt, File out) throws Exception {
        if (fmt.startsWith("doc")) {
            try (XWPFDocument d = new XWPFDocument()) {
                for (File f : in) {
                    if (f != in.get(0)) d.createParagraph().createRun().addBreak(BreakType.PAGE);
                    if (!ext(f.getName()).equals("docx")) {
                        for (String line : text(f)) d.createParagraph().createRun().setText(line);
                        continue;
                    }
                    try (XWPFDocument s = new XWPFDocument(new FileInputStream(f))) {
                        for (IBodyElement e : s.getBodyElements()) {
                            if (e instanceof XWPFParagraph) copy((XWPFParagraph) e, d.createParagraph());
                            else if (e instanceof XWPFTable) d.createTable().getCTTbl().set(((XWPFTable) e).getCTTbl());
                        }
                    }
                }
                save(d, out);
            }
        } else if (fmt.startsWith("xls")) {
            try (XSSFWorkbook w = new XSSFWorkbook()) {
                Map<String, CellStyle> styles = new HashMap<>();
                for (File f : in) {
                    try (Workbook s = WorkbookFactory.create(f, null, true)) {
                        for (Sheet sheet : s) copy(sheet, w, styles);
                    }
                }
                save(w, out);
            }
        } else {
            try (XMLSlideShow show = new XMLSlideShow()) {
                for (File f : in) {
                    if (ext(f.getName()).equals("pptx")) {
                        try (XMLSlideShow s = new XMLSlideShow(new FileInputStream(f))) {
                            if (f == in.get(0)) show.setPageSize(s.getPageSize());
                            for (XSLFSlide slide : s.getSlides()) show.createSlide().importContent(slide);
                        }
                    } else {
                        for (BufferedImage image : slides(f)) {
                            ByteArrayOutputStream png = new ByteArrayOutputStream();
                            ImageIO.write(image, "png", png);
                            if (f == in.get(0)) show.setPageSize(new Dimension(image.getWidth() / 2, image.getHeight() / 2));
                            show.createSlide().createPicture(show.addPicture(png.toByteArray(), PictureData.PictureType.PNG))
                                    .setAnchor(new Rectangle2D.Double(0, 0, show.getPageSize().width, show.getPageSize().height));
                        }
                    }
                }
                save(show, out);
            }
        }
    }

    static void copy(XWPFParagraph from, XWPFParagraph to) throws Exception {
        if (from.getCTP().getPPr() != null) to.getCTP().setPPr(from.getCTP().getPPr());
        for (XWPFRun r : from.getRuns()) {
            XWPFRun run = to.createRun();
            if (r.getCTR().getRPr() != null) run.getCTR().setRPr(r.getCTR().getRPr());
            if (!r.text().isEmpty()) run.setText(r.text());
            for (XWPFPicture picture : r.getEmbeddedPictures()) {
                XWPFPictureData data = picture.getPictureData();
                boolean sized = picture.getCTPicture().getSpPr() != null && picture.getCTPicture().getSpPr().getXfrm() != null;
                int w = sized ? (int) picture.getCTPicture().getSpPr().getXfrm().getExt().getCx() : Units.toEMU(200);
                int h = sized ? (int) picture.getCTPicture().getSpPr().getXfrm().getExt().getCy() : Units.toEMU(150);
                run.addPicture(new ByteArrayInputStream(data.getData()), data.getPictureType(), data.getFileName(), w, h);
            }
        }
    }

    static void copy(Sheet from, XSSFWorkbook to, Map<String, CellStyle> styles) {
        String name = from.getSheetName();
        for (int k = 2; to.getSheet(name) != null; k++) name = from.getSheetName().substring(0, Math.min(27, from.getSheetName().length())) + "(" + k + ")";
        XSSFSheet sheet = to.createSheet(name);
        int columns = 0;
        for (Row row : from) {
            Row r = sheet.createRow(row.getRowNum());
            for (Cell cell : row) {
                Cell c = r.createCell(cell.getColumnIndex());
                CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
                if (type == CellType.NUMERIC) c.setCellValue(cell.getNumericCellValue());
                else if (type == CellType.BOOLEAN) c.setCellValue(cell.getBooleanCellValue());
                else if (type == CellType.STRING) c.setCellValue(cell.getStringCellValue());
                String format = cell.getCellStyle().getDataFormatString();
                if (format != null && !format.equals("General")) {
                    c.setCellStyle(styles.computeIfAbsent(format, x -> {
                        CellStyle style = to.createCellStyle();
                        style.setDataFormat(to.createDataFormat().getFormat(x));
                        return style;
                    }));
                }
                columns = Math.max(columns, cell.getColumnIndex() + 1);
            }
        }
        for (int i = 0; i < columns; i++) sheet.setColumnWidth(i, from.getColumnWidth(i));
        for (CellRangeAddress merged : from.getMergedRegions()) sheet.addMergedRegion(merged);
    }

    // ---- watermarks ----

    /** Draws the text three times down each page, marked as a watermark artifact so that delwatermark finds it. */
    static void watermark(PDDocument d, String text, Color color, int rotation, int size, float opacity) throws IOException {
        List<PDFont> fonts = fonts(d);
        Map<Integer, Integer> known = new HashMap<>();
        String shown = visible(fonts, text, known);
        float width = width(fonts, known, shown, size);
        for (PDPage page : d.getPages()) {
            PDRectangle box = page.getCropBox();
            COSDictionary props = new COSDictionary();
            props.setItem(COSName.SUBTYPE, COSName.getPDFName("Watermark"));
            PDExtendedGraphicsState gs = new PDExtendedGraphicsState();
            gs.setNonStrokingAlphaConstant(opacity);
            try (PDPageContentStream cs = new PDPageContentStream(d, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
                cs.beginMarkedContent(COSName.ARTIFACT, PDPropertyList.create(props));
                cs.setGraphicsStateParameters(gs);
                cs.setNonStrokingColor(color);
                for (int i = 1; i <= 3; i++) {
                    float cx = box.getLowerLeftX() + box.getWidth() / 2, cy = box.getLowerLeftY() + box.getHeight() * i / 4;
                    Matrix m = Matrix.getRotateInstance(Math.toRadians(rotation), cx, cy);
                    m.translate(-width / 2, 0);
                    cs.beginText();
                    cs.setTextMatrix(m);
                    show(cs, fonts, known, shown, size);
                    cs.endText();
                }
                cs.endMarkedContent();
            }
        }
    }

    /** Drops the content marked /Artifact with Subtype /Watermark, and Watermark annotations, from the page. */
    static void removeWatermark(PDDocument d, PDPage page) throws IOException {
        PDFStreamParser parser = new PDFStreamParser(page);
        parser.parse();
        List<Object> kept = new ArrayList<>();
        int depth = 0;
        boolean found = false;
        for (Object token : parser.getTokens()) {
            String op = token instanceof Operator ? ((Operator) token).getName() : "";
            if (depth > 0) {
                if (op.equals("BDC") || op.equals("BMC")) depth++;
                if (op.equals("EMC")) depth--;
                continue;
            }
            if (op.equals("BDC") && kept.size() >= 2 && COSName.ARTIFACT.equals(kept.get(kept.size() - 2))) {
                Object p = kept.get(kept.size() - 1);
                if (p instanceof COSName && page.getResources().getProperties((COSName) p) != null) {
                    p = page.getResources().getProperties((COSName) p).getCOSObject();
                }
                if (p instanceof COSDictionary && COSName.getPDFName("Watermark").equals(((COSDictionary) p).getCOSName(COSName.SUBTYPE))) {
                    kept.remove(kept.size() - 1);
                    kept.remove(kept.size() - 1);
                    depth = 1;
                    found = true;
                    continue;
                }
            }
            kept.add(token);
        }
        if (found) {
            PDStream stream = new PDStream(d);
            try (OutputStream out = stream.createOutputStream(COSName.FLATE_DECODE)) {
                new ContentStreamWriter(out).writeTokens(kept);
            }
            page.setContents(stream);
        }
        List<PDAnnotation> annotations = new ArrayList<>(page.getAnnotations());
        if (annotations.removeIf(a -> "Watermark".equals(a.getSubtype()))) page.setAnnotations(annotations);
    }

    // ---- small helpers ----

    static Color color(String s, Color otherwise) {
        try {
            return Color.decode(s.startsWith("#") ? s : "#" + s);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String ext(String name) {
        return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
    }

    /** A file name without the characters a path can't hold. */
    static String clean(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_").trim();
    }

    /** The kind of a file suffix, for the file list's type filter: pdf, word, excel, ppt, image, zip, or the suffix. */
    static String family(String suffix) {
        String s = suffix.toLowerCase().replace(".", "");
        for (String[] kind : new String[][]{{"word", "doc", "docx", "wps"}, {"excel", "xls", "xlsx", "et"}, {"ppt", "pptx", "dps"},
                {"image", "jpg", "jpeg", "png", "bmp", "gif", "tif", "tiff", "ico", "img"}, {"zip", "rar", "7z"}, {"cad", "dwg", "dxf", "dwf"}}) {
            if (Arrays.asList(kind).contains(s)) return kind[0];
        }
        return s;
    }

    static void save(org.apache.poi.ooxml.POIXMLDocument doc, File out) throws IOException {
        try (OutputStream o = Files.newOutputStream(out.toPath())) {
            doc.write(o);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
