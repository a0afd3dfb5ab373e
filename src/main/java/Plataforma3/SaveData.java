/*
 * Persists game settings in a MIDP record store named Settings, where each value is one record at
 * a fixed record ID from 1 to 9. Every read or write calls ensureRecords first, which opens the
 * store and tops it up to nine default records. It then does one getRecord or setRecord and closes
 * the store again, so no handle is kept between calls. Flags are stored as a single 'T' or 'F'
 * byte and numbers as decimal ASCII text, and the package-level wrappers swallow exceptions and
 * fall back to false or zero.
 */
package Plataforma3;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

class SaveData {

    /**
     * Digit bytes; ensureRecords copies single bytes out of this table by offset to seed the
     * numeric records, e.g. offset 3 gives '3'.
     */
    private static final byte[] recordValues = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    /**
     * Offset 0 ('T') encodes true and offset 1 ('F') encodes false in every flag record.
     */
    private static final byte[] boolBytes = {'T', 'F'};
    /**
     * Null whenever no call is in progress; closeStore resets it so the next call reopens the
     * store.
     */
    private static RecordStore store = null;

    public SaveData() {
    }

    /**
     * Relies on RMS assigning record IDs sequentially from 1, so each batch creates the next IDs.
     * A new store gets flags 1-2, then 3 and 4 as '3' and '2' plus flag 5, then 6 and 7 as '0',
     * then flags 8-9, with every flag starting as 'T'. A store that already holds some batches
     * only receives the missing ones.
     */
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

    /**
     * Write failures, including an invalid id, are silently dropped.
     */
    static void setFlag(int id, boolean value) {
        try {
            storeFlag(id, value);
        } catch (Exception ex) {
        }
    }

    /**
     * setFlag swallows its own errors, but if any storeBytes call throws, the remaining writes are
     * skipped and the error is ignored.
     */
    static void saveSettings(int level, int lives, int arrows, int score, boolean appleVisible, boolean moneyVisible) {
        try {
            setFlag(5, true);
            storeBytes(3, intToBytes(level));
            storeBytes(4, intToBytes(lives));
            storeBytes(6, intToBytes(arrows));
            storeBytes(7, intToBytes(score));
            setFlag(8, appleVisible);
            setFlag(9, moneyVisible);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns level, lives, arrows and score in the order saveSettings writes them. If a record is
     * missing or not a valid number, that entry and all following entries stay 0.
     */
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
        // Only IDs 1, 2, 5, 8 and 9 hold flags; the numeric IDs are rejected here.
        if (id != 1 && id != 2 && id != 5 && id != 8 && id != 9) {
            throw new IllegalArgumentException("Settings.set - invalid id: " + id);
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
            throw new IllegalArgumentException("Settings.set - invalid id: " + id);
        }
        store.setRecord(id, bytes, 0, bytes.length);
        closeStore();
    }

    public static boolean getFlag(int id) throws RecordStoreException {
        ensureRecords();
        boolean result = false;
        if (id != 1 && id != 2 && id != 5 && id != 8 && id != 9) {
            closeStore();
            throw new IllegalArgumentException("Settings.get - invalid id: " + id);
        }
        byte[] record = store.getRecord(id);
        // Anything other than exactly one 'T' byte, including an empty record, reads as false.
        if (record != null && record.length == 1) {
            result = record[0] == boolBytes[0];
        }
        closeStore();
        return result;
    }

    public static byte[] readBytes(int id) throws RecordStoreException {
        // Returned when the record is null or empty, so bytesToInt then yields 123.
        byte[] defaults = {'1', '2', '3'};
        ensureRecords();
        if (id != 3 && id != 4 && id != 6 && id != 7) {
            closeStore();
            throw new IllegalArgumentException("Settings.get - invalid id: " + id);
        }
        byte[] record = store.getRecord(id);
        if (record != null && record.length >= 1) {
            defaults = record;
        }
        closeStore();
        return defaults;
    }

    /**
     * Decimal text, e.g. 120 becomes the three bytes '1', '2', '0'; negative values keep their
     * minus sign.
     */
    private static byte[] intToBytes(int value) {
        return Integer.toString(value).getBytes();
    }

    private static int bytesToInt(byte[] bytes) {
        return Integer.parseInt(new String(bytes));
    }
}
