/*
 * The constructor indexes each stored entry's data offset and length once, then closes the file.
 * Each getAssetFileDescriptor call opens a fresh read-only descriptor on the whole zip, bounded to
 * that span.
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Small replacement for Google's APK-expansion zip library, which no registry serves; written from
 * its callers. It reads the zip's central directory, and hands out stored (uncompressed) entries
 * in place, as descriptors over their bytes inside the zip file.
 */
public class ZipResourceFile {
    private static final int END_OF_CENTRAL_DIRECTORY = 0x06054b50;
    private static final int CENTRAL_DIRECTORY_ENTRY = 0x02014b50;
    private static final int STORED = 0;

    private final File zipFile;
    /** Entry name to {offset of its data in the zip file, its length}; stored entries only. */
    private final Map<String, long[]> storedEntries = new HashMap<>();

    public ZipResourceFile(String zipFileName) throws IOException {
        zipFile = new File(zipFileName);
        RandomAccessFile file = new RandomAccessFile(zipFile, "r");
        try {
            // The end of central directory record lies in the last 22 bytes plus a comment of at
            // most 65535 bytes.
            int tailLength = (int) Math.min(file.length(), 22 + 65535);
            ByteBuffer tail = read(file, file.length() - tailLength, tailLength);
            int end = tailLength - 22;
            while (end >= 0 && tail.getInt(end) != END_OF_CENTRAL_DIRECTORY) {
                end--;
            }
            if (end < 0) {
                throw new IOException("not a zip file: " + zipFileName);
            }
            int count = tail.getShort(end + 10) & 0xffff;
            ByteBuffer directory = read(file, tail.getInt(end + 16) & 0xffffffffL, tail.getInt(end + 12));
            int position = 0;
            for (int i = 0; i < count; i++) {
                if (directory.getInt(position) != CENTRAL_DIRECTORY_ENTRY) {
                    throw new IOException("bad central directory in " + zipFileName);
                }
                int method = directory.getShort(position + 10) & 0xffff;
                long size = directory.getInt(position + 20) & 0xffffffffL;
                int nameLength = directory.getShort(position + 28) & 0xffff;
                int extraLength = directory.getShort(position + 30) & 0xffff;
                int commentLength = directory.getShort(position + 32) & 0xffff;
                long header = directory.getInt(position + 42) & 0xffffffffL;
                String name = new String(directory.array(), position + 46, nameLength, StandardCharsets.UTF_8);
                if (method == STORED) {
                    // The local header repeats the name and has its own extra field.
                    ByteBuffer local = read(file, header, 30);
                    long data = header + 30 + (local.getShort(26) & 0xffff) + (local.getShort(28) & 0xffff);
                    storedEntries.put(name, new long[] {data, size});
                }
                position += 46 + nameLength + extraLength + commentLength;
            }
        } finally {
            file.close();
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Null for a missing entry, and for a compressed one, whose bytes cannot be read in place.
     */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
        long[] entry = storedEntries.get(assetPath);
        if (entry == null) {
            return null;
        }
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(zipFile, ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(descriptor, entry[0], entry[1]);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
