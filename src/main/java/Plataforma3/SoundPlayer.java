/*
 * Plays short built-in sounds and makes the device vibrate, each only while a matching saved flag
 * is on. playClip turns a sound id into one of 23 byte tables through getSoundData and passes that
 * table to playSound. playSound keeps a single Sound object, creating it on first use and loading
 * each later clip into it with init before playing. vibrate checks flag 1 and playSound checks
 * flag 2, both read through SaveData.readFlag.
 */
package Plataforma3;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

/**
 *  Sound and vibration player
 *
 */
class SoundPlayer  {

    // True if the player should keep running
    private volatile boolean running = true;

    // Sound object to play sounds
    private Sound sound = null;

    // Pending action flag
    private volatile int newAction = 0;
    
    // Simple constructor
    SoundPlayer(){
    }
    
    /**
     * Obtains the array of bytes that contains the specification of the specified sound
     * 
     * @param son constant value that indicates the sound
     * @return byte array that represents the sound received
     */
    public byte[] getSoundData( final int son ){
        
          // All 23 tables are allocated on every call, and only the one selected by son is
          // returned.
          final byte[] note[] = new byte[23][];
          // Each table is a complete sound definition passed unchanged to the device Sound object;
          // the tables differ in length, so each array's bytes must stay exactly as written.
          note[0]  = new byte[]{
               (byte)0x02,0x4a,0x3a,0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x0F,
               (byte)0x24,(byte)0xB2,(byte)0x34,0x51,
               (byte)0x1A,0x20,(byte)0xB3,0x00,
               (byte)0x00
          };
          note[1]  = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x0B,
               (byte)0x22,(byte)0x82,(byte)0x74,0x49,
               (byte)0xAA,0x00,
               (byte)0x00
          };
          note[2]  = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x09,
               (byte)0x24,0x5A,(byte)0x88,0x23,0x40,0x00
          };
          note[3]  = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x1F,
               (byte)0x24,(byte)0xB2,0x34,(byte)0x51,(byte)0xaa,(byte)0x16,(byte)0xA1,
               (byte)0x3A,(byte)0x24,(byte)0xC5,(byte)0x0A,(byte)0xD0,(byte)0x8D,0x10,0x6A,
               (byte)0x85,0x68,0x4D,0x00,0x00
          };
          note[4]  = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x0D,
               (byte)0x16,
               (byte)0x83,0x51,0x39,0x44,
               (byte)0x9A,0x60,0x00
          };
          note[5]  = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x1B,
               (byte)0x24,
               (byte)0xB3,
               (byte)0x4D,
               0x21,0x03,
               0x10,
               0x21,0x03,
               0x11,
               0x2D,
               0x13,
               0x15,
               0x31,
               0x53,
               0x10,
               0x21,0x02,
               (byte)0xA9,0x00
          };
          note[6]  = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x17,
               (byte)0x32,
               (byte)0x83,0x14,0x51,0x6A,
               (byte)0x18,
               (byte)0xA1,
               (byte)0xAA,0x1C,
               (byte)0xA2,
               (byte)0xC8,
               (byte)0xD0,
               (byte)0x9A,0x00,0x00
          };
          note[7]  = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x09,
               (byte)0x1C,
               (byte)0x82,
               (byte)0x34,0x2D,
               (byte)0x40,0x00
          };
          note[8]  = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x11,
               (byte)0x20,
               (byte)0x83,0x10,0x31,0x03,0x10,0x49,0x54,0x13,0x60,0x00
          };
          note[9] = new byte[]{
               0x02,
               0x4a,
               0x3a,
               0x40,
               0x04,
               0x00,
               0x11,
               0x20,
               (byte)0x82,0x34,0x2B,0x42,0x70,0x2B,0x43,0x10,0x22,0x40,0x00
          };
          note[10] = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x17,
               (byte)0x1C,
               (byte)0x56,0x05,0x60,0x56,0x08,0x31,0x04,(byte)0x95,(byte)0x81,0x08,0x20,(byte)0x8A,0x00,0x00
          };
          note[11] = new byte[]{
               0x02,
               0x4a,
               0x3a,
               0x40,
               0x04,
               0x00,
               0x0F,
               0x2A,
               (byte)0x83,0x0C,0x2C,(byte)0xC2,
               0x6C,0x28,(byte)0x82,0x24,0x00
          };
          note[12] = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x13,
               (byte)0x28,(byte)0xB2,(byte)0xE8,0x20,(byte)0x82,0x64,0x20,(byte)0xC2,0x30,0x21,0x02,(byte)0x50,0x00
          };
          note[13] = new byte[]{
               0x02,
               0x4a,
               0x3a,
               0x40,
               0x04,
               0x00,
               0x17,
               0x20,
               (byte)0x82,(byte)0xD0,0x49,0x16,(byte)0xA0,(byte)0xB5,0x0A,(byte)0xD0,(byte)0xB4,0x12,0x44,(byte)0x80,0x00
          };
          note[14] = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x33,
               (byte)0x1C,
               (byte)0x83,0x10,0x21,0x04,(byte)0x93,(byte)0x81,0x08,0x20,
               (byte)0xC4,0x08,0x41,0x25,(byte)0xA0,0x42,0x08,0x31,0x02,0x10,
               0x49,
               (byte)0xA8,0x10,(byte)0x82,0x0C,0x40,(byte)0x84,0x12,0x61,(byte)0x86,0x10,0x00
          };
          note[15] = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x15,
               (byte)0x30,
               (byte)0xB2,0x24,0x22,(byte)0xC2,(byte)0x88,0x26,(byte)0xC3,0x08,0x20,(byte)0x82,0x4C,0x22,(byte)0x80,0x00
          };
          note[16] = new byte[]{
               0x02,
               0x4a,
               0x3a,
               0x40,
               0x04,
               0x00,
               0x1F,
               0x28,
               (byte)0x82,0x2C,0x22,(byte)0xC2,0x2C,0x22,(byte)0xC2,0x04,0x24,
               (byte)0x82,0x4C,0x24,(byte)0xC2,0x04,
               0x2C,(byte)0xC2,(byte)0xCC,
               0x2E,(byte)0xC2,(byte)0xCC,0x00
          };
          note[17] = new byte[]{
               0x02,
               0x4a,
               0x3a,
               0x40,
               0x04,
               0x00,
               0x27,
               0x20,
               (byte)0x82,(byte)0xD0,0x49,0x16,(byte)0xA0,(byte)0xB5,0x0A,(byte)0xD0,(byte)0xB4,0x12,0x44,(byte)0x88,0x35,0x43,0x14,0x49,(byte)0xA8,0x15,(byte)0xA1,(byte)0x88,0x11,0x20,0x00
          };
          note[18] = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x47,
               (byte)0x1C,
               (byte)0x83,0x10,0x21,0x04,(byte)0x93,(byte)0x81,0x08,0x20,(byte)0xC4,0x08,0x41,0x25,(byte)0xA0,0x42,0x08,0x31,0x02,0x10,0x49,(byte)0xA8,0x10,(byte)0x82,0x0C,0x40,(byte)0x84,0x12,0x61,(byte)0x86,0x10,
               0x56,0x05,0x60,0x56,0x08,0x31,0x04,(byte)0x95,(byte)0x81,0x08,0x20,(byte)0x8A,0x00,0x00
          };
          note[19] = new byte[]{
               0x02,
               0x4a,
               0x3a,
               0x40,
               0x04,
               0x00,
               0x21,
               0x30,
               (byte)0xB2,0x24,0x22,(byte)0xC2,(byte)0x88,0x26,(byte)0xC3,0x08,0x20,(byte)0x82,0x4C,0x22,(byte)0x82,0x0C,0x30,(byte)0xC2,(byte)0xCC,0x26,(byte)0xC2,(byte)0x88,0x22,0x40,0x00
          };
          note[20] = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x2D,
               (byte)0x28,
               (byte)0x82,0x2C,0x22,(byte)0xC2,0x2C,0x22,(byte)0xC2,0x04,0x24,(byte)0x82,0x4C,0x24,(byte)0xC2,0x04,0x2C,(byte)0xC2,(byte)0xCC,0x2E,(byte)0xC2,(byte)0xCC,0x20,(byte)0x82,(byte)0xE8,0x26,0x42,0x08,0x23,0x02,0x10,0x26,(byte)0xC0,
               0x00
          };
          note[21] = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x0D,
               (byte)0x30,
               (byte)0xB2,
               (byte)0xA8,0x28,(byte)0x82,
               (byte)0xCC,
               (byte)0x30,
               0x40,
               0x00
          };
          note[22] = new byte[]{
               (byte)0x02,
               (byte)0x4a,
               (byte)0x3a,
               (byte)0x40,
               (byte)0x04,
               (byte)0x00,
               (byte)0x0F,
               (byte)0x1E,
               (byte)0x4E,
               0x25,0x62,(byte)0x83,0x50,0x49,0x54,
               0x00,0x00
          };
          
        // son must be 0 to 22, or this line throws ArrayIndexOutOfBoundsException. The caller gets
        // a fresh array on every call, so changing it affects no later call.
        return note[son];
    }

    /**
     *  Play a sound from a sound data
     * @param nSounds ignored
     * @param sound Sound data to play
     */
    void playSound( int nSounds, final byte[] sound ){
        
        // A sound plays only when SaveData.readFlag(2) returns true; otherwise the call does
        // nothing.
        if( SaveData.readFlag( 2 ) ){
            // The parameter named sound hides the field, so the field must be written as
            // this.sound. The Sound object is built once, from the first clip's data, and then
            // reused for every later clip.
            if( this.sound == null ){
                this.sound = new Sound( sound, 1 );
            }
            // The gain is set again before every play.
            this.sound.setGain( 128 );
            // init loads this call's data into the shared object before play starts it, so the
            // order of these two calls matters; on the first call it reloads the data the object
            // was built with.
            this.sound.init( sound, 1 );
            this.sound.play( 1 );
        }
    }


    /**
     *  Play the identifier of the sound to get the data
     * @param sonido  Identifier of the sound
     */
    void playClip( final int sonido ){
        // Looks up the table by id and plays it; an id outside 0 to 22 throws before anything
        // plays.
        playSound( 1, getSoundData( sonido ) );
    }


//Métdo del paquete 
    void vibrate(){
        // Vibration runs only when SaveData.readFlag(1) returns true, independent of sound flag 2.
        if( SaveData.readFlag( 1 )  ){
            // Any exception from the vibration call is swallowed, so a device that rejects it
            // leaves the game running without vibrating.
            try {
                    DeviceControl.startVibra(100, 300);
                } catch (Exception ex) {}
        }
    }

}
