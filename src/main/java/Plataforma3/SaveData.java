package Plataforma3;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

class SaveData {

    private static final byte[] recordValues = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57};
    private static final byte[] boolBytes = {84, 70};
    private static RecordStore store = null;

    public SaveData() {
    }

    private static void ensureRecords() throws RecordStoreException {
        if (store == null) {
            store = RecordStore.openRecordStore("Settings", true);
        }
        if (store.getNumRecords() == 0) {
            store.addRecord(boolBytes, 0, 1);
            store.addRecord(boolBytes, 0, 1);
        }
        if (store.getNumRecords() < 5) {
            store.addRecord(recordValues, 3, 1);
            store.addRecord(recordValues, 2, 1);
            store.addRecord(boolBytes, 0, 1);
        }
        if (store.getNumRecords() < 7) {
            store.addRecord(recordValues, 0, 1);
            store.addRecord(recordValues, 0, 1);
        }
        if (store.getNumRecords() < 9) {
            store.addRecord(boolBytes, 0, 1);
            store.addRecord(boolBytes, 0, 1);
        }
    }

    private static void closeStore() throws RecordStoreException {
        if (store != null) {
            store.closeRecordStore();
            store = null;
        }
    }

    static boolean readFlag(int id) {
        try {
            return getFlag(id);
        } catch (Exception ex) {
            return false;
        }
    }

    static void setFlag(int id, boolean value) {
        try {
            storeFlag(id, value);
        } catch (Exception ex) {
        }
    }

    static void saveSettings(int first, int second, int third, int fourth, boolean flagOne, boolean flagTwo) {
        try {
            setFlag(5, true);
            storeBytes(3, intToBytes(first));
            storeBytes(4, intToBytes(second));
            storeBytes(6, intToBytes(third));
            storeBytes(7, intToBytes(fourth));
            setFlag(8, flagOne);
            setFlag(9, flagTwo);
        } catch (Exception ex) {
        }
    }

    static int[] loadNumbers() {
        int[] numbers = new int[4];
        try {
            numbers[0] = bytesToInt(readBytes(3));
            numbers[1] = bytesToInt(readBytes(4));
            numbers[2] = bytesToInt(readBytes(6));
            numbers[3] = bytesToInt(readBytes(7));
        } catch (Exception ex) {
        }
        return numbers;
    }

    private static void storeFlag(int id, boolean value) throws RecordStoreException {
        ensureRecords();
        if (id != 1 && id != 2 && id != 5 && id != 8 && id != 9) {
            throw new IllegalArgumentException(new StringBuffer().append("Settings.set - invalid id: ").append(id).toString());
        }
        if (value) {
            store.setRecord(id, boolBytes, 0, 1);
        } else {
            store.setRecord(id, boolBytes, 1, 1);
        }
        closeStore();
    }

    private static void storeBytes(int id, byte[] bytes) throws RecordStoreException {
        ensureRecords();
        if (id != 3 && id != 4 && id != 6 && id != 7) {
            throw new IllegalArgumentException(new StringBuffer().append("Settings.set - invalid id: ").append(id).toString());
        }
        store.setRecord(id, bytes, 0, bytes.length);
        closeStore();
    }

    public static boolean getFlag(int id) throws RecordStoreException {
        ensureRecords();
        boolean result = false;
        if (id != 1 && id != 2 && id != 5 && id != 8 && id != 9) {
            closeStore();
            throw new IllegalArgumentException(new StringBuffer().append("Settings.get - invalid id: ").append(id).toString());
        }
        byte[] record = store.getRecord(id);
        if (record != null && record.length == 1) {
            result = record[0] == boolBytes[0];
        }
        closeStore();
        return result;
    }

    public static byte[] readBytes(int id) throws RecordStoreException {
        byte[] defaults = {49, 50, 51};
        ensureRecords();
        if (id != 3 && id != 4 && id != 6 && id != 7) {
            closeStore();
            throw new IllegalArgumentException(new StringBuffer().append("Settings.get - invalid id: ").append(id).toString());
        }
        byte[] record = store.getRecord(id);
        if (record != null && record.length >= 1) {
            defaults = record;
        }
        closeStore();
        return defaults;
    }

    private static byte[] intToBytes(int value) {
        return Integer.toString(value).getBytes();
    }

    private static int bytesToInt(byte[] bytes) {
        return Integer.parseInt(new String(bytes));
    }
}
