// Stand-in for iText 5's PdfReader (com.itextpdf.text.pdf), which is AGPL and not used here. Own code over
// PDFBox: opening checks the password (an encrypted PDF without the right one throws an IOException whose
// message names the password; a file that isn't a PDF throws one that names the header signature, as iText's
// does) and reads the page count; the document is closed at once.
package com.itextpdf.text.pdf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class PdfReader {

    private final int numberOfPages;

    public PdfReader(String filename, byte[] ownerPassword) throws IOException {
        if (filename == null) {
            throw new IOException("no file name");
        }
        String password = ownerPassword == null ? "" : new String(ownerPassword, StandardCharsets.UTF_8);
        PDDocument document;
        try {
            document = PDDocument.load(new File(filename), password);
        } catch (InvalidPasswordException e) {
            throw new IOException("encrypted PDF: wrong or missing password", e);
        } catch (IOException e) {
            throw new IOException("PDF header signature not found.", e);
        }
        try {
            numberOfPages = document.getNumberOfPages();
        } finally {
            document.close();
        }
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }
}
