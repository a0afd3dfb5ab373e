package Plataforma3;

import javax.microedition.lcdui.Graphics;

public class SpriteLayer
{
    public int[] currentX;
    public int[] resetX;
    public int[] currentY;
    public int[] resetY;
    private int[][] typeCodes;

    private int idleTicks = 0;
    private int idleCount = 0;
    public boolean[] active;
    public boolean[] facingLeft;
    public boolean running = true;
    public boolean paused = false;
    public boolean defaultVisible = true;
    public boolean visibleO = true;
    public boolean visibleA = true;
    public boolean visibleW = true;
    public boolean visibleG = true;
    public boolean visibleE = true;
    public boolean visibleR = true;
    public boolean[] dormant;
    public SpriteSheet sheet;

    private PlayCanvas game;
    private int[] hitCounters;
    private int[] directions;
    private int frameDelay = 100;
    private boolean busy = false;

    public byte[] kinds;
    public int[] initialX;
    public int[] initialY;
    public int objectCount;
    private int coinCount = 0;
    private int flagCount = 0;
    private boolean[] coinOn;
    public int[] drawX;
    public int[] drawY;

    public int[] enemyX;
    public int[] enemyY;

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
            this.kinds[i] = (byte)codes[i];
        }

        this.initialY = new int[this.objectCount];
        this.initialX = new int[this.objectCount];
        this.resetY = new int[this.objectCount];
        this.resetX = new int[this.objectCount];
        this.currentX = new int[this.objectCount];
        this.currentY = new int[this.objectCount];
        this.drawX = new int[4];
        this.drawY = new int[4];
        this.enemyX = new int[4];
        this.enemyY = new int[4];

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
                case 'O':
                    this.typeCodes[i][0] = 8;
                    this.flagCount++;
                    break;
                case 'P':
                    this.typeCodes[i][0] = 8;
                    this.flagCount++;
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
                    this.visibleA = true;
                    break;
                case 'X':
                    this.typeCodes[i][0] = 6;
                    break;
                case 'S':
                    this.typeCodes[i][0] = 5;
                    break;
                case 'J':
                    this.typeCodes[i][0] = 7;
                    this.coinCount++;
                    break;
            }

            this.initialX[i] = initialXs[i];
            this.initialY[i] = initialYs[i];
        }

        // Configurar las monedas.
        this.coinOn = new boolean[this.coinCount];

        for (int i = 0; i < this.coinCount; i++)
        {
            this.coinOn[i] = true;
        }

        // Restablecer los enemigos.
        for (int i = 0; i < 4; i++)
        {
            this.dormant[i] = true;
            this.facingLeft[i] = false;
            this.hitCounters[i] = 6;
            this.directions[i] = 1;
            this.active[i] = false;
        }

        // Restablecer la visibilidad.
        this.visibleE = true;

        // Restablecer las posiciones.
        reset();
    }

    public void setEnemy(int index, int x, int y, int drawXValue, int drawYValue, boolean facing)
    {
        this.enemyX[index] = x;
        this.enemyY[index] = y;
        this.drawX[index] = drawXValue;
        this.drawY[index] = drawYValue;
        this.facingLeft[index] = facing;
    }

    public void reset()
    {
        // Reiniciar todos los objetos.
        for (int i = 0; i < this.objectCount; i++)
        {
            // Restablecer la posicion.
            this.currentX[i] = this.initialX[i];
            this.resetX[i] = this.initialX[i];
            this.currentY[i] = this.initialY[i];
            this.resetY[i] = this.initialY[i];
        }

        // Restablecer a los enemigos.
        for (int i = 0; i < 4; i++)
        {
            this.enemyX[i] = 0;
            this.drawX[i] = 0;
            this.enemyY[i] = 0;
            this.drawY[i] = 0;
            this.dormant[i] = true;
            this.active[i] = false;
        }

        // Prender las capas.
        this.running = true;

        // Restablecer los flags.
        this.visibleO = defaultVisible;
        this.visibleW = true;
        this.visibleG = true;
        this.visibleR = true;
    }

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
            this.enemyX[i] += delta;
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
            this.enemyY[i] += delta;
        }
    }

    public void moveEnemy(int i)
    {
        if (this.running && !this.dormant[i])
        {
            final int speed = 5;

            // Mover el enemigo dependiendo de su direccion.
            if (!this.facingLeft[i])
            {
                // Movimiento en X.
                this.enemyX[i] += speed;
                this.drawX[i] += speed;
            }
            else
            {
                // Movimiento en X.
                this.enemyX[i] -= speed;
                this.drawX[i] -= speed;
            }
        }
    }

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

    public void stepEnemy(int i)
    {
        final int speed = 5;

        if (this.running)
        {
            if (enemyX[i] < (-20) || enemyX[i] >= 140 || enemyY[i] < (-20) || enemyY[i] >= 140)
            {
                // Desactivar al enemigo.
                this.active[i] = false;
            }
            else
            {
                // Actualizar el brinco.
                this.hitCounters[i]--;
                this.enemyX[i] -= (speed / 2) * directions[i];
                this.enemyY[i] -= this.hitCounters[i];
                this.drawX[i] -= (speed / 2) * directions[i];
                this.drawY[i] -= this.hitCounters[i];
            }
        }
    }

    public int getScreenX(int i, int frame, boolean facing)
    {
        // Obtener la posicion en X.
        int shift = 0;
        int center = -3;

        // Corregir segun el cuadro.
        if (frame == 0)
        {
            center = -2;
        }

        // Corregir segun el cuadro.
        if (frame == 1)
        {
            center = 19;
        }

        // Corregir segun la direccion.
        if (facing)
        {
            shift = 7;
        }

        center += shift;
        center += drawX[i];
        center = center >> 4;
        return center;
    }

    public int getScreenY(int i, int frame, boolean facing)
    {
        // Obtener la altura en Y.
        int shift = 0;
        int center = 0;

        // Corregir dependiendo del cuadro.
        if (facing)
        {
            shift = -1;
        }

        center += shift;
        center += drawY[i];
        center = center >> 4;
        return center;
    }

    public void paint(Graphics graphics)
    {
        int coinIndex = 0;
        int enemyIndex = 0;

        // Dibujar todos los objetos.
        for (int i = 0; i < this.objectCount; i++)
        {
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
                        if (this.visibleO)
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                        }

                        break;
                    case 'J':
                        if (this.coinOn[coinIndex])
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                            this.coinOn[coinIndex] = false;
                        }
                        else
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 1);
                            this.coinOn[coinIndex] = true;
                        }

                        coinIndex++;
                        break;
                    case 'D':
                        if (this.visibleE)
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                        }

                        break;
                    case 'V':
                        if (this.visibleA)
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                        }

                        break;
                    case 'K':
                        if (this.visibleW)
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                        }

                        break;
                    case 'C':
                        if (this.visibleG)
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                        }

                        break;
                    case 'S':
                        if (this.visibleR)
                        {
                            this.sheet.drawFrame(graphics, -1, this.currentX[i], this.currentY[i], 0);
                        }

                        break;
                }
            }
            else if (this.kinds[i] == 'J')
            {
                // Contar tambien las monedas fuera de pantalla.
                coinIndex++;
            }
        }

        // Dibujar los enemigos en pantalla.
        for (int i = 0; i < 4; i++)
        {
            // Obtener la posicion en pantalla.
            if (this.enemyX[i] >= -16 && this.enemyX[i] < (100 + 1) && this.enemyY[i] >= -16 && this.enemyY[i] < (80 + 1))
            {
                // Establecer el cuadro del enemigo.
                this.sheet.setFrame(2);

                if (!this.dormant[i] || this.active[i])
                {
                    // Dibujar el enemigo.
                    if (!this.facingLeft[i])
                    {
                        this.sheet.drawFrame(graphics, -1, this.enemyX[i], this.enemyY[i], 0);
                    }
                    else
                    {
                        this.sheet.drawFrame(graphics, -1, this.enemyX[i], this.enemyY[i], 1);
                    }
                }
            }
        }
    }
}
