package com.norririx.Move_Android.Util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 把设备的UUID保存到SD卡的文本文件中，重装应用后仍能读回同一个UUID
 */
public class FileOrDirCreate {

    private static final String UUID_FILE = "Move_Android" + File.separator + "uuid.txt";

    public FileOrDirCreate(Context context, String uuid) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), UUID_FILE);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(uuid.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** 读取保存的UUID，没有时返回"" */
    public static String readTxtFile() {
        File file = new File(Environment.getExternalStorageDirectory(), UUID_FILE);
        if (!file.isFile()) {
            return "";
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return "";
        }
    }
}
