/*
 * Serves an in-memory contacts table to tests through the ContentProvider interface, one row per
 * phone number. Rows live in the static ROWS list, which every instance shares and which add
 * fills. query copies the rows that match into a MatrixCursor shaped by the projection. delete
 * removes rows whose raw contact id equals the URI's last path segment.
 */
package com.lorriza.docchat.zs.addresslist;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The phone's address book as the ContactsContract provider serves it to a test: one row a phone
 * number, queries filtered by one "column=value" (or "column=?") condition, raw contacts deletable.
 */
public class FakeContacts extends ContentProvider {
    /**
     * Fixes the slot order of every stored row, and query reads cells by a name's index here.
     * delete depends on raw_contact_id sitting in slot 1.
     */
    private static final List<String> COLS = Arrays.asList("contact_id", "raw_contact_id", "display_name", "data1", "photo_uri");
    static final List<Object[]> ROWS = new ArrayList<>();

    /** A contact with its numbers; ids follow the order of adding. */
    static void add(String name, String... numbers) {
        // The id counts rows, not contacts. A first contact with two numbers gets "1" and adds two
        // rows, so the next one gets "3". A contact added with no numbers adds no row, so the next
        // contact gets the same id.
        String id = String.valueOf(ROWS.size() + 1);
        for (String n : numbers) ROWS.add(new Object[]{id, id, name, n, null});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> cols = projection == null ? COLS : Arrays.asList(projection);
        MatrixCursor c = new MatrixCursor(cols.toArray(new String[0]));
        // Only the first "name=value" pair is read, with optional single quotes. For example,
        // "contact_id='3'" yields group 1 "contact_id" and group 2 "3".
        Matcher m = Pattern.compile("(\\w+)\\s*=\\s*'?([^']*)'?").matcher(selection == null ? "" : selection);
        // A null or empty selection, or one with no such pair, returns every row.
        boolean all = !m.find();
        for (Object[] r : ROWS) {
            // Cells are compared as strings, so a null photo_uri compares as "null". A "?" value
            // takes args[0] only, and the column must be one of COLS.
            if (!all && !String.valueOf(r[COLS.indexOf(m.group(1))]).equals("?".equals(m.group(2)) ? args[0] : m.group(2))) continue;
            Object[] out = new Object[cols.size()];
            // Every projected name must be in COLS, or indexOf gives -1 and the array access
            // throws.
            for (int i = 0; i < out.length; i++) out[i] = r[COLS.indexOf(cols.get(i))];
            c.addRow(out);
        }
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = ROWS.size();
        // The selection and args are ignored, and all numbers of that contact go at once. The
        // return value is the number of rows removed.
        ROWS.removeIf(r -> r[1].equals(uri.getLastPathSegment()));
        return n - ROWS.size();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
