// Stand-in for the QQ open SDK's APK channel reader, a sign-in service not served here: reads the
// zip comment of the APK, where a channel is written as properties.
package com.tencent.open;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Properties;

public class ApkChannel {

    private static final int END_OF_CENTRAL_DIRECTORY = 0x06054b50;
    private static final int END_RECORD_SIZE = 22;

    // APK的zip注释，没有时返回null
    public static byte[] readComment(RandomAccessFile file) throws IOException {
        long length = file.length();
        long lowest = Math.max(0, length - END_RECORD_SIZE - 0xFFFF);
        for (long position = length - END_RECORD_SIZE; position >= lowest; position--) {
            file.seek(position);
            if (Integer.reverseBytes(file.readInt()) == END_OF_CENTRAL_DIRECTORY) {
                file.seek(position + 20);
                int commentLength = Short.reverseBytes(file.readShort()) & 0xFFFF;
                if (commentLength == 0) {
                    return null;
                }
                byte[] comment = new byte[commentLength];
                file.readFully(comment);
                return comment;
            }
        }
        return null;
    }

    public static class ChannelInfo {

        public Properties properties = new Properties();

        public ChannelInfo(Object unused) {
        }

        public void load(byte[] comment) throws IOException {
            properties.load(new ByteArrayInputStream(comment));
        }
    }
}
