/*
 * Holds the 12 by 12 tile map of the current level, out of 40 built-in compressed maps, together
 * with a randomized scrolling background, and draws both through a SpriteSheet. The constructor
 * calls nextLevel, which advances level with wraparound, expands the map through getLevelString
 * and descomprimir, converts each character to a numeric tile code and picks the background frame.
 * setOrigin stores the reset point and calls randomizeTiles, which moves every offset back to it
 * and picks a new column shift for each of the 24 background slots. scrollX and scrollY then move
 * the map by the full step and the background by half, and draw reads tiles, tiles_degree and the
 * offsets these methods share. getTile answers reads of single cells, with coordinates clamped and
 * a few codes reported as empty.
 */
package Plataforma3;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Level stores the information of all the levels
 *
 */

public class Level{

    // Map of the level
    private int baseX = 0;
    /**
     * Reset point given to setOrigin; randomizeTiles copies baseX and baseY into the map,
     * background and scroll offsets, so every reset returns all of them to this origin.
     */
    private int baseY = 0;

    /**
     * These public counters move opposite to the map: scrollX(dh) adds dh to mapX but subtracts it
     * here, so with origin 0 and a call scrollX(8), mapX becomes 8 and scrollX becomes -8.
     */
    public int scrollX = 0;
    public int scrollY = 0;

    /**
     * Pixel offset added to every foreground tile in draw; the scroll methods move it by the full
     * step.
     */
    private int mapX = 0;
    private int mapY = 0;

    private int mapAlto = 0;

    /**
     * Pixel offset of the background layer; the scroll methods move it by half the step (dh >> 1),
     * so the background moves more slowly than the map.
     */
    private int fondoX = 0;
    private int fondoY = 0;
    /**
     * Sprite frame drawn in every background slot, set by nextLevel from the block of ten levels
     * the current level falls in.
     */
    private int fondoNum = 0;

    /**
     * randomizeTiles fills slots 0 to 23 only; slot 24 keeps its initial 0.
     */
    private short tiles_img[] = new short[25];
    /**
     * Column shift for each of the 24 background slots, 0 to 3 once randomizeTiles returns; draw
     * adds it to 6 * i before splitting into column and row. The length of 25 lets draw index slot
     * 24 once count has reached 24, where the value stays 0 and nothing is drawn with it.
     */
    private short tiles_degree[] = new short[25];

    private String codedSurface = new String();

    /**
     * Source of every frame drawn: background frame fondoNum and tile frames derived from the tile
     * codes.
     */
    public SpriteSheet sprites;

    //Surface tiles of the level
    private byte[] tiles = new byte[144];

    //Current level
    public int level = -1;

    //Constructor
    public Level( SpriteSheet sprs ){
        sprites = sprs;
        // level starts at -1, so this first call advances it to 0 and loads the first map.
        nextLevel();
    }

    /**
     * Expands the run-length encoded map of a level ("x*n" repeats x n times, n in hex)
     * @param indice index of the level
     * @return the expanded map
     */
    public String descomprimir( int indice ){
        // Grows one character at a time by concatenation; it can end longer than 146 characters
        // when the last run crosses that count, but nextLevel reads only the first 144.
        String destino = new String();
        // All 40 compressed maps are rebuilt on every call; an indice outside 0 to 39 throws
        // ArrayIndexOutOfBoundsException, and nextLevel keeps level inside that range.
        String vector[] = new String[40];

        // Each entry expands to one 12 by 12 map in row-major order, whose first 144 characters
        // nextLevel turns into tile codes.
        vector[0]  = new String("a*cVa*30*2aa9a*30*5a9a*20*3aa009a*200a*30099a0*3a9a08998*20*290*2990*59880990*38890*2990*5900899" +
                                "E002009X009a*b02");
        vector[1]  = new String("a*d00D0*4a*30*4A00Baa0*58*39a0S0*5V09a090*79909008*599090*799K9a0*5E99aa0*58899X009L0*3M9a*b25");
        vector[2]  = new String("a*c0*6a*40*390*2Va9a00PD90*49a00aa9E0*39aa00K98*2009a0*39X0*39a00889aa0*29a0*3aa0*2C9aa0*6889aL00L0*3" +
                                "MM9a*b26");
        vector[3]  = new String("a*c00E0*3X00a90a*70990*99980*789900L0D00M009900ae77fa00990fa0*3ae0990*99980*78990G00K0*2H09a*b23");
        vector[4]  = new String("a*b90*7a*29A0B0K0*3a998*20a*300990*9990a*20*489900a9L00M009980098*300990*29V0*3X9900890*38899E0090a0*2D9911J9" +
                                "J*311929");
        vector[5]  = new String("a*cE0*7Xa*30*5889aAB0*79a*20*2aa0*2990*3a*300990*2a*400998800a9a008990*490*3990*288900a099L00CM9L0KM99a*a33");
        vector[6]  = new String("a*58*49a*20*6X99a0*78990G00S0*3H990a*8990*99960*2J0*499330a6a6a0K990*88990*2303030099E00J*69a*36*691b");
        vector[7]  = new String("a*b9E0*899880*2a*200990*3a*40990*2Saa9a0099A0B00a90*2998*20*29008990*590*2990*59800990*31190*299L00MX19LKM9a*b33");
        vector[8]  = new String("410b0b00a*341Kb0b0*2aa941eb0b0*3E9410b0b0*389GGHbGbHH0*291*2e7d770*294410*794110*791AB0*68941e0*2a0*391X" +
                                "0S0*5D941aaP*5aa4a");

        vector[9]  = new String("10*6a*31ASBK0*3aa91*3e0*5921e0*3a0*29110*891X0*688911e0*792e0*4a0*291D0*8910*4a0*21*20a0*260*2E11J6J*2cJa*319");
        vector[10] = new String("1efefefefef110*91XL*30M*3061i*80110*91600a*20*371100a*30*2E11e0a9a0*277160*290*561008900a0*213ADB9G0*2HC311" +
                                "a*71163");
        vector[11] = new String("4*b1E0*81*2e0*6C11e0020*3f1*20*3A0B00f1100207*20201300L0*4M0310027*420130*93100207*202013A0*2BA00XB3i*b42");
        vector[12] = new String("4*b3E00bd0*3K31e00b0*4f11002b0*5110*2b20077013A00bB00A0B31i*21e0f1ii11V0*5b001300LM0*2b00311e77f0ef1*30*" +
                                "2G0*3HX1i*b43");
        vector[13] = new String("4*b1E0*330*2f1*2e0*4AB0160*27060770fc0*4c0*3ac0*4c0*2S6c0*43L00Mcc060601*4ccDc0c0*5cc0c0c0070*2c30JKJG0*2H" +
                                "X3iididi*636");
        vector[14] = new String("3*b4AB00D0*3X44e70070*27f440*9440*9440e7*2077f4*2K0*844G0*3HJ0*24*5e7*2f0440*944E0*7S4*2e7*2J77f4426");
        vector[15] = new String("3*b4C0*7E4470*57*244L0*2M0*4447*40*444D0*8430*2P*40f340*2f3*2e0044P0*843*3e00f3*34XA0A0*2KBB4i*b3a");
        vector[16] = new String("3*b40E0*6C4407*20*47410*770140A0B00AB004106*2006600140*2c00c30041300c20c110140*2c00c0*241003c03c00114GDHc0Xc" +
                                "LKM41*b44");
        vector[17] = new String("3*b40*9440*2L0K0M004400e7*4f04110L0DM0*34400e77f00604110*6c0440*7cX41e0J*30011440023230*344A00BS20C0E4i*b39");
        vector[18] = new String("3*3O3O3O3*220*7K042007070707011e0*8420*941e0*2AB0*3120*3efVef041e0*5L0M420*3e7077f11e0*842E0*7X41*2JJ11J1J" +
                                "112a");
        vector[19] = new String("3*b4E00b0*5433e7b7f0*3440*2b0*270044GL0b0MH0LM43e7f1e7707f3dD00b0*2A0B4d0*21d707*24dP00b30*44dd00d3030033d" +
                                "X0Pb3L00MK4d*43i*555");
        vector[20] = new String("d*cV00b0*2b00dd10db0*2b70ddX00b0*2b0011e00b0*2b00d1E00b0*2b0Kd11e0b0*2b0f1d0*2b0*2b00dd0*2b0*2b00dd0*2d0*" +
                                "2b0SddGPGbCPHbPHd*c28");
        vector[21] = new String("d*cE00dV0*4d*30dd0*4dd0*2d00P0*2dd00Pd00d0*2dd00dd00dP00ddP0*4dd00d*20*3dd00Pdd0*2P00d0Pd*2S0dd00d0d0dd0*5" +
                                "d00Xd*2JJ1JddJd*20e");
        vector[22] = new String("dbd*7bddbV0*5dbddbd0*2K00bbddb0d0dd0dbbddb00A00B0bbddbd0d*30bbddbb0*5bbddbbd0*4dbddbb0LG0HM0bddbb0d*40bddb" +
                                "bE0*4XbddJJdJJdJJdJd3a");
        vector[23] = new String("1*cdEd0b0b0*211b0b0b0b0AB11d0d0d0d0dd11b0b0b0d0*211d0d0d0d0dd11b0b0A0BKAB11d0d0d*20dd11b0b0b0b0*211d0d0d0" +
                                "d0dd11X0b0bAb0DB1*c43");
        vector[24] = new String("d*cAB0D0*4Xd*3010*4d*20*410100dd00GV0*2H00dd00d*500dd0*3K0A0B0dd010010d*20ddA0B0*6d*40010100ddE0*7Cd*5" +
                                "JdJdJdd48");
        vector[25] = new String("d*cE00bd0b00Kdd100b00b00d*200db00b0*2dd0*2b10bdd0ddA00bB0bA0Bd*60d*5Vb00b0bb00dd0bLMb0bb00dd1e77f0ef1d*20" +
                                "0G0*4HXd*c43");
        vector[26] = new String("1*cD0b0*3bbX110db00V0bb1*200bd0*2db011PPbA0B0bb01*3b1*20bb011E0bSd00bbd1*3b1*20dbd1101bd010dbd1101b1010db" +
                                "d11G0bKGH00bH1*c37");
        vector[27] = new String("1d*21*3d*310*3b0*4ddE0*2bG0VHCdd1d*2bd*31ddb0*2b0*4d1b0*2d0*4d1bL00M0L0M0ddbd*3Dd*20ddb0LMKABb00d1b0dd0d" +
                                "db0011b0*5b0X1d*61*455");
        vector[28] = new String("d*dO*7d*2E0*7Xd*200d00d00d*2b00bABb00bddb00bddb00bddbS0bABb00bddbd0bddb00bddb00bABb00bdd100bddb0K1d*2PPb" +
                                "00bPPd*d3f");
        vector[29] = new String("dO*3d*7V0*8d1K0*31e0*21de0*2f10*3d10*8f1dAB0*2L0*2Md11e00f1g*3h1e010*6hdGG00H0*2H0hd*2e7*3gg0hdE0*7Xhd*2" +
                                "e7*3g*2h47");
        vector[30] = new String("1d*31ef12*21E0*5f12h11e0*5f1heK0*5C01h200PP00fe0f220J22J0L00Mh202OO20g*3h2L0*2M0*3Sh2g*40*2LMh20*7ggh2GL" +
                                "0*3MLHMXg*b6a");
        vector[31] = new String("hg*ah0OO0K0*322h0*3g0gg0Ohh0220*5Chh0*3h0*4hh0L00M0L0M0hh02g*20g*20hh020*7hh0*320*3Jhh00g0*5ghhE0*2A0D0" +
                                "BXhh22JJ2*5h3a");
        vector[32] = new String("hg*9hh0*8Xhh020*6ghh0*3G0*3Hhh0*3g*5hh020*7hhDA0*4B00hhPg*600hhg0*8hh00g0*5ghhE0*2h0*4h2*2JJhJ2J*2229");
        vector[33] = new String("2Og*6O2*2K0*7Vhh00g0*5ghh0*3G0H0*2hh0*3g*20*2hh00200AB0PPhh0*3Dgg0gghh0*3g0*2GHhh0g0*5gghhE0S0*5Xhhgg0*5gg" +
                                "h0*2P*50*23f");
        vector[34] = new String("hg*9hh0*9hhKP0P0*2P00hh0g*20g0g00hh0*6AB0hh0g00g00gg0hh0*5AB00hh0*2g002200hh0*4AB0*2hh00200gg0*2hhE0*7Xhh" +
                                "ggP*5ggh3b");
        vector[35] = new String("hggO*2g*4hhAB0D0*4Xhhgg0g0*4ggh0*520*2hh00GV0H0*3hh00g77g0*2ghh0*5A0B0hh0*3202*20hhA0B0h0h0h0hhg*20O0O0O0h" +
                                "2E0*7Chg*4JgJgJgh4d");
        vector[36] = new String("hg*9hh0*8Dhh00K0*6hh00gP*3g00hh00h2*30*2hhV0*5g00hh0*4X0*3hh0*4g00g0hh0G0*2HAB00hh0g*600hhE0*8hhg*9h28");
        vector[37] = new String("hg*822ho0*7E2h0*4g00gghhAB0*2LLSMMh*2g0g0g*4hh0*9hh0*9hh0f10*3G0Hhh001e0*2f1*2220h0*5f12X0hA0L0BMKhg*b63");
        vector[38] = new String("2*bh0K0A0B0*3hh0g0ggh0g00hh0*4h002Ehh0g00D02002hh00h0*3g00hh0AB0*420hhg*2h00h0*2hh0*2h00h0*2hdd0*2g0hgg0" +
                                "hdXG0*4HV0hddg*934");
        vector[39] = new String("hg*3hg*4hhK0ABhA0B0Ehhg0g*50ghh0*9hh020*3C00Phh0*3P0*32hh0*320*4hhG00G00H00Hhd*5Xd*4o*4d*2o*aDo*f46");

        // k counts expanded characters and j is the read position in the compressed string;
        // expansion stops once k reaches 146. If the compressed string ends first, charAt throws
        // StringIndexOutOfBoundsException, which nextLevel catches.
        for(int i = 0, j = 0, k = 0; k < 146; ){
            if( vector[indice].charAt(j) != '*' ){
              destino += vector[indice].charAt(j);
              j++;
              k++;
            }
            else{
              // The run length is the single hex digit after '*', and the character before '*' has
              // already been copied once, so "7*3" yields four 7s. A character that is not a hex
              // digit gives -1 and adds nothing.
              int z = Character.digit( vector[indice].charAt(j + 1), 16 );
              while( z > 0 ){
                  // A run is always finished, even past k = 146, because this inner loop does not
                  // check k.
                  destino += vector[indice].charAt(j - 1);
                  k++;
                  z--;
              }
              j += 2;
            }
        }

        return destino;
    }

       /**
        * Sets the initial position of the left corner up of the surface
        * of the level
 * @param bx origin X coordinate
 * @param by origin Y coordinate
        */
       public void setOrigin(int bx, int by){
           baseX = bx;
           baseY = by;
           // Every offset is also reset to the new origin, so calling setOrigin partway through a
           // level snaps the map and background back to it.
           randomizeTiles();
       }

       /**
        * Resets the positions to the origin and randomizes the background tiles
        */
    public void randomizeTiles(){
        int i, tile_type = 0, sign = 0;
        // A new generator on each call gives a fresh background arrangement on every reset.
        Random generator = new Random();
          mapX      = baseX;
          mapY      = baseY;
          fondoX    = baseX;
          fondoY    = baseY;
          scrollX   = baseX;
          scrollY   = baseY;
          // Both loops cover slots 0 to 23, the 24 background frames that draw places.
          for( i = 0; i < 24; i++ ){
             // >>> 1 clears the sign bit, so the remainder is never negative and lands in 0 to 5;
             // a plain % on a negative int would give -5 to 0, and only the 0 case would match.
             tile_type = ( generator.nextInt() >>> 1 ) % 6;
             tiles_degree[i] = (short)tile_type;
             switch( tile_type ){
              case 1:
                 tiles_img[ i ] = 90;
              break;

              case 2:
                 tiles_img[ i ] = 180;
              break;

              case 3:
                 tiles_img[ i ] = 270;
              break;

              case 0:
                 tiles_img[ i ] = 0;
              break;

              case 4:
                 tiles_img[ i ] = 8192;
              break;

              case 5:
                 tiles_img[ i ] = 16384;
              break;
            }
        }
        // The values from this pass, 0 to 3, are what tiles_degree holds when randomizeTiles
        // returns, and draw turns them into a shift of 0 to 48 pixels.
        for( i = 0; i < 24; i++ ){
            tile_type = ( generator.nextInt() >>> 1 ) % 4;
             tiles_degree[i] = (short)tile_type;
             switch( tile_type ){
                case 0:
                 tiles_img[ i ] = 0;
                break;

                case 1:
                 tiles_img[ i ] = 1;
                break;

                case 2:
                 tiles_img[ i ] = 1;
                break;

                case 3:
                 tiles_img[ i ] = 1;
                break;

                case 4:
                 tiles_img[ i ] = 1;
                break;

                case 5:
                 tiles_img[ i ] = 1;
                break;
            }
        }
    }

       /** Loads the following level into the tile array */
       public void nextLevel(){
           try{
               // Levels cycle: after 39 the counter wraps to 0, so level stays a valid index for
               // descomprimir.
               level++;
               if( level > 39 ) level = 0;
               
               // getBytes uses the default charset; the map characters are ASCII, so each one
               // gives one byte and the first 144 bytes are the grid. If descomprimir throws,
               // tiles keeps the previous map while level has already advanced.
               tiles = getLevelString().getBytes();
               
               for( int i = 0; i < 144;  i++ ){
                   // Digits, lowercase letters and the three letters 'E', 'X' and 'I' become tile
                   // codes; every other character, including all other uppercase letters, becomes
                   // 0, which means empty.
                   if( ( tiles[i] >= '0' && tiles[i] <= '9' ) || tiles[i] == 'E' || tiles[i] == 'X' || tiles[i] == 'I' || ( tiles[i] >= 'a' && tiles[i] <= 'z' ) ){
                       // Lowercase letters map to 10 to 35 ('a' is 97, minus 87 gives 10). The
                       // rest of the accepted set subtracts 48: '0' to '9' give 0 to 9, 'E' gives
                       // 21, 'I' gives 25 and 'X' gives 40, the codes that getTile and draw handle
                       // specially.
                       if(  tiles[i] >= 'a' && tiles[i] <= 'z' ) tiles[i] -= 87;
                       else
                           tiles[i] -= 48; 
                   }
                   else
                       tiles[i] = 0;
               }
           }
           catch( Exception ex ){
               // The error is only printed; the level goes on with whatever tiles holds.
               System.out.println( "error en escenarioSiguiente: " + ex.getMessage() );
           }
           
           // level is 0 to 39 here, so level / 10 is 0 to 3 and one case always sets the frame;
           // for example level 27 gives 2 and frame 21.
           switch( level / 10 ){
               case 1:
                fondoNum = 19;
               break;

               case 0:
                fondoNum = 20;
               break;

               case 2:
                fondoNum = 21;
               break;

               case 3:
                fondoNum = 18;
               break;
           }
       }
       
       
       /** 
        * Obtains the String encoded which represents the current level
        * @return level codified in string format
        */
       public String getLevelString(){
            // The map is expanded again on every call; nothing is cached.
            return descomprimir( level );
       }

       /**
        * Obtains the tile at the given tile coordinates; tiles 11, 21, 25 and 40 count as empty
        * @param tx X coordinate of the tile 
        * @param ty Y coordinate ot the tile 
        * @return the integer value of the tile
        */
       public byte getTile(int tx, int ty){
           // Clamping makes coordinates off the grid read the nearest edge cell, e.g. (-3, 14)
           // reads (0, 11), index 132.
           if (tx < 0) tx = 0;
           if (ty < 0) ty = 0;
           if (tx > 11) tx = 11;
           if (ty > 11) ty = 11;

           // Codes 21, 25 and 40 (from 'E', 'I' and 'X') and 11 (from 'b') are reported as 0, so
           // callers see these cells as empty although draw still draws them.
           if ((tiles[ty * 12 + tx] == 21) || 
               (tiles[ty * 12 + tx] == 25) ||
               (tiles[ty * 12 + tx] == 11) ||
               (tiles[ty * 12 + tx] == 40)) {
               return 0;
           }
           // Row-major index: tile (3, 2) is tiles[27].
           return tiles[ty * 12 + tx];
       }

       /**
        * Sets the horizontal displacement of the level
        * @param dh horizontal displacement 
        */
       public void scrollX(int dh){
           mapX += dh;
           // The shift halves the step but rounds toward negative infinity, so a step of -3 moves
           // the background by -2 while +3 moves it by 1.
           fondoX += dh >> 1;
           scrollX -= dh;
       }

       /**
        * Sets the vertical displacement of the level
        * @param dv vertical displacement
        */
       public void scrollY(int dv){
           // Same halving as scrollX, applied to the vertical offsets.
           fondoY += dv >> 1;
           mapY += dv;
           scrollY -= dv;
       }
       
       /**
        * Draw the level on the screen
 * @param g graphics context
        */
    public void draw(Graphics g){
         int tileX, tileY;
         int count = 0;

        // One pass over the 144 map cells; the first 24 iterations also draw one background frame
        // each.
        for(int i = 0; i < 144; i++){
            // 6 * i plus the shift advances half a row per slot, so before the shift even slots
            // start at column 0 and odd slots at column 6, on row i / 2. For example i = 5 with
            // shift 2 gives 32, which is column 8, row 2, or (128, 32) before fondoX and fondoY
            // are added; << 4 multiplies by the 16-pixel tile size.
            tileX = ( ( 6 * i + tiles_degree[count] ) % 12 ) << 4;
            tileY = ( ( 6 * i + tiles_degree[count] ) / 12 ) << 4;
            tileX += fondoX;
            tileY += fondoY;
            // count stops at 24, so background frames are drawn only in the first 24 iterations.
            if( count < 24 ){
              if( fondoNum != 19 ){
                     sprites.drawFrame( g, fondoNum, tileX, tileY, 0 );
              }
              else{
                  sprites.drawFrame( g, fondoNum, tileX, tileY, 0);
              }
              count += 1;
            }
            // Code 0 is empty and is skipped.
            if( tiles[i] != 0 ){
                // Foreground cells use the plain grid position, column i % 12 and row i / 12, at
                // 16 pixels each, shifted by mapX and mapY.
                tileX = ( ( i % 12 ) << 4 );
                tileY = ( ( i / 12 ) << 4 );
                tileX += mapX;
                tileY += mapY;
            
                // A cell is drawn only when its top-left corner lies from -16 to 100 horizontally
                // and from -16 to 79 vertically; the -16 keeps partly visible cells at the left
                // and top edges.
                if(tileX >= -16 && tileX < 101 &&
                   tileY >= -16 && tileY < 80){
                    // Codes 21 and 40 share frame 4 and code 25 uses frame 10; any other code c
                    // uses frame c - 1, so code 1 is frame 0.
                    if( ( tiles[i] != 21 && tiles[i] != 40 ) ){
                       if( tiles[i] == 25 ) sprites.drawFrame( g, 10, tileX, tileY, 0 );
                       else sprites.drawFrame(g, tiles[i] - 1, tileX, tileY, 0);
                    }
                    else sprites.drawFrame(g, 4, tileX, tileY, 0);
                }
            }
        }
    }
}
