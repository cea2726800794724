/*
 * Wraps a raw run of iLBC packets in a minimal CAF container and reads such a container back.
 * packIntoCAF writes the chunks big-endian through DataOutputStream and copies the raw packets
 * after a zero edit count. It then keeps one of the two files: the raw one is deleted on success,
 * the partial CAF on failure. getCAFiLBCFileInfo walks the chunks to fill a CAFiLBCFileInfo with
 * the mode and the packets' offset and length. getUnpackediLBCDataStream uses those two fields to
 * return only the packet bytes, so it needs a resolved info.
 */
package com.welvazo.android.media.ilbc;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Packs raw iLBC packets into a CAF (Core Audio Format) file and reads them back.
 *
 * <pre>
 * 'caff' version 1, flags 0
 * 'desc' 32 bytes: sample rate 8000.0, format 'ilbc', flags 0, bytes per packet 38|50,
 *        frames per packet 160|240, 1 channel, 0 bits per channel
 * 'data' edit count (4 bytes) + the packets
 * </pre>
 */
public class CAFResolver {
    private static final String TAG = "CAFResolver";

    private static final int FOURCC_CAFF = 0x63616666; // 'caff'
    private static final int FOURCC_DESC = 0x64657363; // 'desc'
    private static final int FOURCC_DATA = 0x64617461; // 'data'
    private static final int FOURCC_ILBC = 0x696c6263; // 'ilbc'

    /**
     * Filled in by getCAFiLBCFileInfo; until a data chunk is found, dataLength stays 0 and so do
     * the packet, duration and frame counts.
     */
    public static class CAFiLBCFileInfo {
        public final String path;
        public boolean isValidCAFFile = false;
        public int iLBCMode = Codec.ILBC_FRAME_DURATION;
        long dataOffset = 0;
        long dataLength = 0;

        public CAFiLBCFileInfo(String path) {
            this.path = path;
        }

        private long getPackets() {
            // Integer division counts only whole packets and drops a trailing partial one.
            return dataLength / Codec.getBytesPerPacket(iLBCMode);
        }

        /** @return duration in milliseconds */
        public long getDuration() {
            // Treats iLBCMode as each packet's length in milliseconds.
            return getPackets() * iLBCMode;
        }

        /** @return total PCM frames (samples) after decoding */
        public int getTotalFrames() {
            return (int) (getPackets() * Codec.getFramesPerPacket(iLBCMode));
        }
    }

    /**
     * Wraps the raw iLBC packets in the file raw into the CAF file caf, then deletes raw.
     */
    public static void packIntoCAF(String raw, String caf, int mode) {
        File rawFile = new File(raw);
        // Read before copying because it sets the data chunk's size field.
        long length = rawFile.length();
        FileInputStream in = null;
        DataOutputStream out = null;
        boolean packed = false;
        try {
            in = new FileInputStream(rawFile);
            out = new DataOutputStream(new FileOutputStream(caf));
            out.writeInt(FOURCC_CAFF);
            out.writeShort(1);
            out.writeShort(0);

            out.writeInt(FOURCC_DESC);
            // The desc body is 32 bytes: one 8-byte double and six 4-byte ints.
            out.writeLong(32);
            out.writeDouble(8000.0);
            out.writeInt(FOURCC_ILBC);
            out.writeInt(0);
            out.writeInt(Codec.getBytesPerPacket(mode));
            out.writeInt(Codec.getFramesPerPacket(mode));
            out.writeInt(1);
            out.writeInt(0);

            out.writeInt(FOURCC_DATA);
            // The data chunk's size covers the 4-byte edit count plus the packets.
            out.writeLong(length + 4);
            out.writeInt(0);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            packed = true;
        } catch (IOException e) {
            Log.e(TAG, "packIntoCAF: " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // A failed close also counts as a failed pack, so the CAF is deleted and the raw
                // file is kept.
                packed = false;
                Log.e(TAG, "packIntoCAF: " + e);
            }
        }
        if (packed) {
            rawFile.delete();
        } else {
            new File(caf).delete();
        }
    }

    /**
     * Reads the header of info.path and fills in its mode and data position.
     */
    public static void getCAFiLBCFileInfo(CAFiLBCFileInfo info) {
        // Reset first, so any early return or exception leaves the file marked invalid.
        info.isValidCAFFile = false;
        if (info.path == null || !new File(info.path).isFile()) {
            return;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(info.path));
            if (in.readInt() != FOURCC_CAFF) {
                return;
            }
            in.readShort();
            in.readShort();
            // Bytes read so far: the 4-byte type plus the two 2-byte version and flag fields.
            long position = 8;
            boolean hasDesc = false;
            while (true) {
                int type = in.readInt();
                long size = in.readLong();
                // Each chunk header is a 4-byte type and an 8-byte size; position then points at
                // the chunk's body.
                position += 12;
                if (type == FOURCC_DESC) {
                    in.readDouble();
                    if (in.readInt() != FOURCC_ILBC) {
                        return;
                    }
                    in.readInt();
                    int bytesPerPacket = in.readInt();
                    // Skips the rest of desc after the 20 bytes already read (a double and three
                    // ints), which is 12 bytes for a 32-byte desc.
                    in.skipBytes((int) size - 20);
                    // Only the packet size decides the mode: 38 bytes means MODE_20, any other
                    // size MODE_30.
                    info.iLBCMode = bytesPerPacket == 38 ? Codec.MODE_20 : Codec.MODE_30;
                    hasDesc = true;
                } else if (type == FOURCC_DATA) {
                    // With packIntoCAF's layout, desc starts at 8 and its body at 20 and ends at
                    // 52; the data body starts at 64, so the packets start at 68, after the edit
                    // count.
                    info.dataOffset = position + 4;
                    long fileLength = new File(info.path).length();
                    // A negative declared size runs to the end of the file; otherwise the declared
                    // size less the edit count is used, capped at what the file holds.
                    info.dataLength = size < 0 ? fileLength - info.dataOffset
                            : Math.min(size - 4, fileLength - info.dataOffset);
                    // Valid only if desc came before data; the walk ends at data, so later chunks
                    // are never read.
                    info.isValidCAFFile = hasDesc;
                    return;
                } else {
                    in.skipBytes((int) size);
                }
                position += size;
            }
        } catch (IOException e) {
            // A file that ends before any data chunk hits EOFException here, so the info stays
            // invalid.
            Log.e(TAG, "getCAFiLBCFileInfo: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * @return a stream of the iLBC packets of a resolved file
     */
    public static InputStream getUnpackediLBCDataStream(CAFiLBCFileInfo info) throws IOException {
        final FileInputStream in = new FileInputStream(info.path);
        long skip = info.dataOffset;
        // skip may stop short, so it loops until dataOffset is reached or a call makes no
        // progress.
        while (skip > 0) {
            long skipped = in.skip(skip);
            if (skipped <= 0) {
                break;
            }
            skip -= skipped;
        }
        // A one-element array, so the anonymous stream can count down the bytes it may still
        // return.
        final long[] left = {info.dataLength};
        return new FilterInputStream(in) {
            @Override
            public int read() throws IOException {
                // After dataLength bytes the stream reports end of file, so bytes after the
                // packets stay hidden.
                if (left[0] <= 0) {
                    return -1;
                }
                int b = super.read();
                if (b != -1) {
                    left[0]--;
                }
                return b;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (left[0] <= 0) {
                    return -1;
                }
                // Each bulk read is capped at the remaining count, so it never runs past the
                // packets.
                int read = super.read(b, off, (int) Math.min(len, left[0]));
                if (read > 0) {
                    left[0] -= read;
                }
                return read;
            }
        };
    }
}
