/*
 * Writes a receipt PDF to order_receipt.pdf in the app's private files directory. openDocument
 * must come first, because it creates the file, document and writer that every add method uses.
 * Titles, paragraphs, tables and images then appear in the order they are called, closeDocument
 * finishes the file, and viewPDF hands it to a viewer. Library exceptions are logged and not
 * rethrown, so callers carry on past a part that could not be added.
 */
package com.app.frpos.pdf_report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes a receipt as a PDF file in the app's files, part by part between openDocument and
 * closeDocument, and hands the file to a PDF viewer.
 */
public class PDFTemplate {
    private final Context context;
    private File pdfFile;
    private Document document;
    /**
     * Three Helvetica fonts: 18-point bold for titles, 12-point bold for subtitles and table
     * headers, and 10-point for body text.
     */
    private final Font fTitle = new Font(Font.HELVETICA, 18, Font.BOLD);
    private final Font fSubTitle = new Font(Font.HELVETICA, 12, Font.BOLD);
    private final Font fText = new Font(Font.HELVETICA, 10, Font.NORMAL);

    public PDFTemplate(Context context) {
        this.context = context;
    }

    public void openDocument() {
        // The same name every time, so each receipt replaces the previous file.
        pdfFile = new File(context.getFilesDir(), "order_receipt.pdf");
        document = new Document();
        try {
            // The writer has to be attached before open so that the document has an output to
            // write to.
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            document.open();
        } catch (IOException | DocumentException e) {
            Log.e("openDocument", e.toString());
        }
    }

    /**
     * Uses the document created by openDocument, so call it only after that method.
     */
    public void addMetaData(String title, String subject, String author) {
        document.addTitle(title);
        document.addSubject(subject);
        document.addAuthor(author);
    }

    public void addTitle(String title, String subTitle, String date) {
        add(new Paragraph(title, fTitle), Element.ALIGN_CENTER);
        add(new Paragraph(subTitle, fSubTitle), Element.ALIGN_CENTER);
        // Two line breaks after the date leave space before the body.
        add(new Paragraph(date + "\n\n", fText), Element.ALIGN_CENTER);
    }

    public void addParagraph(String text) {
        add(new Paragraph(text + "\n\n", fText), Element.ALIGN_LEFT);
    }

    /**
     * No trailing blank lines, so consecutive right-aligned lines such as totals stay together.
     */
    public void addRightParagraph(String text) {
        add(new Paragraph(text, fText), Element.ALIGN_RIGHT);
    }

    /**
     * The column count equals the header length, and cells fill left to right, wrapping onto a new
     * row. Each row should therefore have as many cells as the header. Example: a 3-column header
     * with rows {a,b,c} and {d,e,f} gives two body rows, while a 2-cell row would pull the next
     * row's first cell up beside it.
     */
    public void createTable(String[] header, ArrayList<String[]> rows) {
        PdfPTable table = new PdfPTable(header.length);
        // Spans the full width between the page margins.
        table.setWidthPercentage(100);
        for (String cell : header) {
            table.addCell(new Paragraph(cell, fSubTitle));
        }
        for (String[] row : rows) {
            for (String cell : row) {
                table.addCell(new Paragraph(cell, fText));
            }
        }
        add(table);
    }

    public void addImage(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        try {
            Image image = Image.getInstance(png.toByteArray());
            // Scales the image to fit within 200 by 100 points while keeping its proportions.
            image.scaleToFit(200, 100);
            image.setAlignment(Element.ALIGN_CENTER);
            add(image);
        } catch (IOException e) {
            Log.e("addImage", e.toString());
        }
    }

    public void closeDocument() {
        // Finishes the file. viewPDF should come only after this, so that the viewer reads a
        // complete PDF.
        document.close();
    }

    /**
     * Opens the written file in whichever app views PDFs, through the app's FileProvider.
     */
    public void viewPDF() {
        // The authority is the package name plus ".provider". It must match a FileProvider
        // declared for this app that covers the files directory.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // Grants read access on this URI only. NEW_TASK lets the viewer start when the context is
        // not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void add(Paragraph paragraph, int alignment) {
        paragraph.setAlignment(alignment);
        add(paragraph);
    }

    /**
     * A DocumentException is logged and that element is dropped, while the document stays open for
     * later parts.
     */
    private void add(Element element) {
        try {
            document.add(element);
        } catch (DocumentException e) {
            Log.e("PDFTemplate", e.toString());
        }
    }
}
