/*
 * Keeps a level's pickups, traps and exit plus four arrow slots, each tracked in screen
 * coordinates that shiftX and shiftY scroll and in map coordinates that they leave alone. load
 * must run first: it sizes the arrays from the code list, gives each code a sheet frame, counts
 * the blinking 'J' traps and then calls reset to put everything at its start. setArrow places an
 * arrow, moveArrow flies it, and activate followed by repeated dropArrow calls sends it along a
 * falling arc; tileX and tileY turn an arrow's map position into cell indices. paint draws visible
 * objects and arrows through the shared SpriteSheet, choosing a frame with setFrame before each
 * drawFrame.
 */
package Plataforma3;

import javax.microedition.lcdui.Graphics;

public class SpriteLayer
{
    /**
     * Screen X of each object; shiftX changes it, while mapX keeps the position reset set from
     * initialX.
     */
    public int[] currentX;
    public int[] mapX;
    public int[] currentY;
    public int[] mapY;
    /**
     * Column 0 holds the sheet frame that paint selects with setFrame before drawing the object.
     */
    private int[][] typeCodes;

    private int idleTicks = 0;
    private int idleCount = 0;
    /**
     * This array and the other four-element arrays below are indexed by arrow slot 0 to 3, not by
     * object index.
     */
    public boolean[] active;
    public boolean[] facingLeft;
    public boolean running = true;
    public boolean paused = false;
    /**
     * Copied into exitVisible on every reset, so it decides whether the exit starts out shown.
     */
    public boolean defaultVisible = true;
    public boolean exitVisible = true;
    public boolean appleVisible = true;
    public boolean keyVisible = true;
    public boolean arrowsVisible = true;
    public boolean moneyVisible = true;
    public boolean bootsVisible = true;
    public boolean[] dormant;
    public SpriteSheet sheet;

    private PlayCanvas game;
    /**
     * Vertical step of the dropArrow arc, decremented and then subtracted from Y on each call, so
     * it goes from rising to falling.
     */
    private int[] hitCounters;
    /**
     * Horizontal sign used by dropArrow, fixed by activate as -1 when the arrow faces left and 1
     * otherwise.
     */
    private int[] directions;
    private int frameDelay = 100;
    private boolean busy = false;

    public byte[] kinds;
    public int[] initialX;
    public int[] initialY;
    public int objectCount;
    private int blinkCount = 0;
    private int trapCount = 0;
    /**
     * One flag per 'J' object, in the order those objects appear in kinds; paint flips each one to
     * alternate between the plain and mirrored frame.
     */
    private boolean[] blinkOn;
    public int[] arrowMapX;
    public int[] arrowMapY;

    public int[] arrowX;
    public int[] arrowY;

    public SpriteLayer(PlayCanvas game, SpriteSheet sheet)
    {
        // Iniciar el objeto.
        this.game = game;
        this.sheet = sheet;
    }

    public void load(byte[] codes, int[] initialXs, int[] initialYs)
    {
        // Inicializar la informacion.
        this.objectCount = codes.length;
        this.kinds = new byte[this.objectCount];

        for (int i = 0; i < this.objectCount; i++)
        {
            // Cargar el tipo.
            this.kinds[i] = codes[i];
        }

        this.initialY = new int[this.objectCount];
        this.initialX = new int[this.objectCount];
        this.mapY = new int[this.objectCount];
        this.mapX = new int[this.objectCount];
        this.currentX = new int[this.objectCount];
        this.currentY = new int[this.objectCount];
        this.arrowMapX = new int[4];
        this.arrowMapY = new int[4];
        this.arrowX = new int[4];
        this.arrowY = new int[4];

        // Inicializar los arreglos.
        this.initialX = new int[this.objectCount];
        this.initialY = new int[this.objectCount];
        this.typeCodes = new int[this.objectCount][2];
        this.dormant = new boolean[4];
        this.facingLeft = new boolean[4];
        this.hitCounters = new int[4];
        this.directions = new int[4];
        this.active = new boolean[4];

        // Asignar los codigos.
        for (int i = 0; i < this.objectCount; i++)
        {
            this.typeCodes[i][1] = 0;

            // Determinar la imagen.
            switch ((char)this.kinds[i])
            {
                // 'O' and 'P' share frame 8; paint draws 'O' mirrored and 'P' plain.
                case 'O':
                    this.typeCodes[i][0] = 8;
                    this.trapCount++;
                    break;
                case 'P':
                    this.typeCodes[i][0] = 8;
                    this.trapCount++;
                    break;
                case 'D':
                    this.typeCodes[i][0] = 1;
                    break;
                case 'C':
                    this.typeCodes[i][0] = 0;
                    break;
                case 'K':
                    this.typeCodes[i][0] = 3;
                    break;
                case 'V':
                    this.typeCodes[i][0] = 4;
                    this.appleVisible = true;
                    break;
                case 'X':
                    this.typeCodes[i][0] = 6;
                    break;
                case 'S':
                    this.typeCodes[i][0] = 5;
                    break;
                case 'J':
                    this.typeCodes[i][0] = 7;
                    // Each 'J' adds to blinkCount, which sizes blinkOn below.
                    this.blinkCount++;
                    break;
            }

            // A code missing from this switch keeps frame 0 from allocation, and paint's switch
            // has no case for it, so it is never drawn.
            this.initialX[i] = initialXs[i];
            this.initialY[i] = initialYs[i];
        }

        // Configurar las trampas que parpadean.
        this.blinkOn = new boolean[this.blinkCount];

        // Every blinking trap starts on the plain frame, since paint draws unmirrored while the
        // flag is true.
        for (int i = 0; i < this.blinkCount; i++)
        {
            this.blinkOn[i] = true;
        }

        // Restablecer los enemigos.
        for (int i = 0; i < 4; i++)
        {
            // Slots start dormant and inactive, so paint skips them and moveArrow leaves them
            // still until dormant is cleared or activate runs.
            this.dormant[i] = true;
            this.facingLeft[i] = false;
            this.hitCounters[i] = 6;
            this.directions[i] = 1;
            this.active[i] = false;
        }

        // Restablecer la visibilidad.
        this.moneyVisible = true;

        // Restablecer las posiciones.
        reset();
    }

    /**
     * Puts slot index (0 to 3) at screen (x, y) and map (mapXValue, mapYValue) and sets its
     * facing; it does not change dormant or active.
     */
    public void setArrow(int index, int x, int y, int mapXValue, int mapYValue, boolean facing)
    {
        this.arrowX[index] = x;
        this.arrowY[index] = y;
        this.arrowMapX[index] = mapXValue;
        this.arrowMapY[index] = mapYValue;
        this.facingLeft[index] = facing;
    }

    /**
     * Returns every object to its load position in both coordinate systems and clears all four
     * arrow slots to zero, dormant and inactive. appleVisible and moneyVisible are not set here.
     */
    public void reset()
    {
        // Reiniciar todos los objetos.
        for (int i = 0; i < this.objectCount; i++)
        {
            // Restablecer la posicion.
            this.currentX[i] = this.initialX[i];
            this.mapX[i] = this.initialX[i];
            this.currentY[i] = this.initialY[i];
            this.mapY[i] = this.initialY[i];
        }

        // Restablecer a los enemigos.
        for (int i = 0; i < 4; i++)
        {
            this.arrowX[i] = 0;
            this.arrowMapX[i] = 0;
            this.arrowY[i] = 0;
            this.arrowMapY[i] = 0;
            this.dormant[i] = true;
            this.active[i] = false;
        }

        // Prender las capas.
        this.running = true;

        // Restablecer los flags.
        this.exitVisible = defaultVisible;
        this.keyVisible = true;
        this.arrowsVisible = true;
        this.bootsVisible = true;
    }

    /**
     * Scrolls by moving only screen coordinates of objects and arrows; map coordinates stay as
     * they are, so tileX and tileY give the same results afterwards.
     */
    public void shiftX(int delta)
    {
        // Recorrer todos los objetos
        for (int i = 0; i < this.objectCount; i++)
        {
            // Mover la posicion en X.
            this.currentX[i] += delta;
        }

        // Recorrer todos los enemigos.
        for (int i = 0; i < 4; i++)
        {
            // Mover la posicion del enemigo.
            this.arrowX[i] += delta;
        }
    }

    public void shiftY(int delta)
    {
        // Recorrer todos los objetos
        for (int i = 0; i < this.objectCount; i++)
        {
            // Mover la posicion en Y.
            this.currentY[i] += delta;
        }

        // Recorrer todos los enemigos.
        for (int i = 0; i < 4; i++)
        {
            // Mover la posicion del enemigo.
            this.arrowY[i] += delta;
        }
    }

    /**
     * Flies an arrow 5 pixels per call along its facing, keeping screen and map X in step; Y never
     * changes, and nothing moves while running is false or the slot is dormant.
     */
    public void moveArrow(int i)
    {
        if (this.running && !this.dormant[i])
        {
            final int speed = 5;

            // Mover el enemigo dependiendo de su direccion.
            if (!this.facingLeft[i])
            {
                // Movimiento en X.
                this.arrowX[i] += speed;
                this.arrowMapX[i] += speed;
            }
            else
            {
                // Movimiento en X.
                this.arrowX[i] -= speed;
                this.arrowMapX[i] -= speed;
            }
        }
    }

    /**
     * Starts the arc that dropArrow follows: plays sound clip 7, resets the step counter to 4 and
     * takes the horizontal sign from the current facing.
     */
    public void activate(int i)
    {
        // Activar el enemigo.
        this.game.sounds.playClip(7);
        this.hitCounters[i] = 4;
        this.active[i] = true;

        // Actualizar si se esta moviendo la izquierda.
        if (this.facingLeft[i])
        {
            this.directions[i] = -1;
        }
        else
        {
            this.directions[i] = 1;
        }
    }

    /**
     * The arc only advances while the arrow's screen position is inside -20 to 139 on both axes;
     * once outside, the slot becomes inactive and stops changing.
     */
    public void dropArrow(int i)
    {
        final int speed = 5;

        if (this.running)
        {
            if (arrowX[i] < (-20) || arrowX[i] >= 140 || arrowY[i] < (-20) || arrowY[i] >= 140)
            {
                // Desactivar al enemigo.
                this.active[i] = false;
            }
            else
            {
                // Actualizar el brinco.
                this.hitCounters[i]--;
                // speed / 2 is 2 in integer math, so the arrow drifts 2 pixels against its
                // direction per call. With the counter starting at 4, Y moves up 3, 2, 1, then 0,
                // then down 1, 2 and so on, so the arc peaks 6 pixels up after three calls.
                this.arrowX[i] -= (speed / 2) * directions[i];
                this.arrowY[i] -= this.hitCounters[i];
                this.arrowMapX[i] -= (speed / 2) * directions[i];
                this.arrowMapY[i] -= this.hitCounters[i];
            }
        }
    }

    /**
     * Adds an offset to the arrow's map X and divides by 16 with an arithmetic shift, which rounds
     * toward negative infinity. corner 0 gives offset -2, corner 1 gives 19, any other value -3,
     * and shifted adds 7. Example: arrowMapX 40, corner 1, shifted gives 19 + 7 + 40 = 66, and 66
     * >> 4 = 4.
     */
    public int tileX(int i, int corner, boolean shifted)
    {
        // Obtener la posicion en X.
        int shift = 0;
        int center = -3;

        // Corregir segun el cuadro.
        if (corner == 0)
        {
            center = -2;
        }

        // Corregir segun el cuadro.
        if (corner == 1)
        {
            center = 19;
        }

        // Corregir segun la direccion.
        if (shifted)
        {
            shift = 7;
        }

        center += shift;
        center += arrowMapX[i];
        center = center >> 4;
        return center;
    }

    /**
     * Takes the arrow's map Y, less 1 when shifted, and divides by 16 rounding down; corner does
     * not change the result. Example: arrowMapY 32 gives 2, but shifted gives 31 >> 4 = 1, the row
     * above at an exact boundary.
     */
    public int tileY(int i, int corner, boolean shifted)
    {
        // Obtener la altura en Y.
        int shift = 0;
        int center = 0;

        // Corregir dependiendo del cuadro.
        if (shifted)
        {
            shift = -1;
        }

        center += shift;
        center += arrowMapY[i];
        center = center >> 4;
        return center;
    }

    public void paint(Graphics graphics)
    {
        // Counts 'J' objects in kinds order so that each one reads and flips its own blinkOn
        // entry.
        int blinkIndex = 0;

        // Dibujar todos los objetos.
        for (int i = 0; i < this.objectCount; i++)
        {
            // Only objects whose top-left corner lies within -16 to 100 horizontally and -16 to 80
            // vertically are drawn.
            if (this.currentX[i] >= -16 &&
                    this.currentX[i] < 101 &&
                    this.currentY[i] >= -16 &&
                    this.currentY[i] < 81)
            {
                // Establecer el cuadro.
                this.sheet.setFrame(typeCodes[i][0]);

                // Determinar el tipo.
                switch (this.kinds[i])
                {
                    // Objetos especiales
                    case 'O':
                        this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 1);
                        break;
                    case 'P':
                        this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                        break;
                    case 'X':
                        if (this.exitVisible)
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                        }

                        break;
                    case 'J':
                        // Each paint of an on-screen trap flips its flag, so it alternates between
                        // the plain and mirrored frame on successive paints; an off-screen trap
                        // keeps its flag.
                        if (this.blinkOn[blinkIndex])
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                            this.blinkOn[blinkIndex] = false;
                        }
                        else
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 1);
                            this.blinkOn[blinkIndex] = true;
                        }

                        blinkIndex++;
                        break;
                    case 'D':
                        if (this.moneyVisible)
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                        }

                        break;
                    case 'V':
                        if (this.appleVisible)
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                        }

                        break;
                    case 'K':
                        if (this.keyVisible)
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                        }

                        break;
                    case 'C':
                        if (this.arrowsVisible)
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                        }

                        break;
                    case 'S':
                        if (this.bootsVisible)
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                        }

                        break;
                }
            }
            else if (this.kinds[i] == 'J')
            {
                // Contar tambien las trampas fuera de pantalla.
                blinkIndex++;
            }
        }

        // Dibujar los enemigos en pantalla.
        for (int i = 0; i < 4; i++)
        {
            // Obtener la posicion en pantalla.
            if (this.arrowX[i] >= -16 && this.arrowX[i] < (100 + 1) && this.arrowY[i] >= -16 && this.arrowY[i] < (80 + 1))
            {
                // Establecer el cuadro del enemigo.
                this.sheet.setFrame(2);

                // A dormant slot is still drawn while active, so an arrow started with activate
                // stays visible during its dropArrow arc.
                if (!this.dormant[i] || this.active[i])
                {
                    // Dibujar el enemigo.
                    if (!this.facingLeft[i])
                    {
                        this.sheet.drawFrame(graphics, -1, this.arrowX[i], this.arrowY[i], 0);
                    }
                    else
                    {
                        this.sheet.drawFrame(graphics, -1, this.arrowX[i], this.arrowY[i], 1);
                    }
                }
            }
        }
    }
}
