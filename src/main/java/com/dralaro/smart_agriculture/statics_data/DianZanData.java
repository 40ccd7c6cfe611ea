/*
 * Keeps one lazily created, process-wide list of article ids and reloads it from a serialized
 * file. initDianZanIds reads the file, replaces the list contents and returns that same list.
 * getDianZanIds returns the list without reading anything, so it stays empty until a load succeeds
 * or a caller adds to it. Both getters hand out the live instance, so any addition changes what
 * every caller sees.
 */
package com.dralaro.smart_agriculture.statics_data;

import com.dralaro.smart_agriculture.values.Values;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

public class DianZanData {
    private static DianZanData data;
    private List<String> dianzanIds = new ArrayList<>();

    private DianZanData() {

    }

    public static DianZanData getDianZanData() {
        if (data == null) {
            data = new DianZanData();
        }
        return data;
    }

    public List<String> initDianZanIds() {
        try {
            FileInputStream fis = new FileInputStream(Values.SDCARD_FILE("dianzan"));
            ObjectInputStream ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    // Only ArrayList and String may be deserialized. Any other class aborts
                    // readObject, and the catch below leaves the list unchanged.
                    if (!ArrayList.class.getName().equals(name) && !String.class.getName().equals(name)) {
                        throw new InvalidClassException(name, "Unexpected class in dianzan data");
                    }
                    return super.resolveClass(desc);
                }
            };
            List<String> datas = (List<String>) ois.readObject();
            ois.close();
            dianzanIds.clear();
            dianzanIds.addAll(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dianzanIds;
    }

    public List<String> getDianZanIds() {
        return dianzanIds;
    }
}
