package Plataforma3;

import javax.microedition.lcdui.Graphics;

/*
    Logica de los enemigos.
 */
public class EnemyController implements Runnable
{
    // Almacenar la informacion de los enemigos.
    public int objectCount;
    /**
     * All per-enemy arrays are parallel and indexed by enemy number. Only load allocates them, so
     * they are null until load runs.
     */
    public int[] typeIds;
    public int[] posX;
    public int[] posY;
    private int unusedY = 0;
    private int unusedB = 0;
    /**
     * Map coordinates, used for player collision in inRange. posX/posY are screen coordinates that
     * the camera scroll moves; mapX/mapY only change when the enemy itself moves.
     */
    public int[] mapX;
    public int[] mapY;

    // Estados dinamicos
    public int[] baseY;
    public int[] maxX;
    /**
     * When true, stun does nothing for this enemy and awards no points.
     */
    public boolean[] fixed;
    /**
     * Per enemy: [0] idle overlay x offset, [1] alert overlay x offset, [2] first frame in sheet,
     * [3] current step in frameSeq (0..3).
     */
    private int[][] animState;
    public int[] arrowSlots;
    public boolean[] alive;
    public boolean[] stunned;
    public boolean[] facingLeft;
    /**
     * Total scroll applied since reset. The patrol bounds baseX/maxX are in the level's starting
     * frame, so adding this offset keeps the turn tests in screen coordinates.
     */
    public int[] moveOffsetX;
    public int[] moveOffsetY;

    // Estados dinamicos.
    private boolean[] frozen;
    public boolean[] onGround;
    /**
     * Volatile because other threads set it. run() spins without updating while it is false.
     */
    public volatile boolean ticking = true;
    public boolean[] seesPlayer;
    /**
     * Ends the run loop once the current tick finishes.
     */
    public volatile boolean stopped = false;
    private SpriteSheet sheet;
    /**
     * Walk-cycle offsets added to animState[2]. With a base of 12, the frames drawn are 13, 14,
     * 15, 14.
     */
    private int[] frameSeq = new int[] {1, 2, 3, 2};
    private SpriteSheet arrowSheet;
    private Sprite player;
    /**
     * Signed pixels per tick: ±2 when walking, ±3 when a non-type-2 enemy sees the player, and 0
     * when a type 2 enemy sees the player.
     */
    private int[] speed;
    private int[] direction;
    /**
     * Vertical step counter for the stun arc, started by stun and decremented by advance.
     */
    private int[] ticks;
    /**
     * +1 or -1, set by stun from the side of the hit.
     */
    private int[] turnDir;
    /**
     * Pause after each updateAll, so this sets the logic tick rate.
     */
    private int sleepMs = 100;
    private boolean quit = false;

    public int[] baseX;
    public int[] maxY;

    public EnemyController(SpriteSheet sheet, SpriteSheet arrowSheet, Sprite player)
    {
        // Iniciar el objeto.
        this.sheet = sheet;
        this.arrowSheet = arrowSheet;
        this.player = player;
    }

    /**
     * Each position array must have at least types.length entries. Types other than 1, 2 and 3
     * keep a zeroed animState and fixed false. Ends with reset, so every enemy starts alive at its
     * base position.
     */
    public void load(int[] types, int[] baseXs, int[] baseYs, int[] maxXs, int[] maxYs)
    {
        // Iniciar con los objetos encontrados.
        this.objectCount = types.length;
        this.typeIds = new int[this.objectCount];

        for (int i = 0; i < this.objectCount; i++)
        {
            // Recuperar el tipo de objeto.
            this.typeIds[i] = types[i];
        }

        // Inicializar los arreglos.
        this.baseX = new int[this.objectCount];
        this.baseY = new int[this.objectCount];
        this.maxX = new int[this.objectCount];
        this.maxY = new int[this.objectCount];
        this.mapX = new int[this.objectCount];
        this.mapY = new int[this.objectCount];
        this.posX = new int[this.objectCount];
        this.posY = new int[this.objectCount];
        this.arrowSlots = new int[this.objectCount];
        this.alive = new boolean[this.objectCount];
        this.fixed = new boolean[this.objectCount];
        this.stunned = new boolean[this.objectCount];
        this.animState = new int[this.objectCount][4];
        this.facingLeft = new boolean[this.objectCount];
        this.moveOffsetX = new int[this.objectCount];
        this.moveOffsetY = new int[this.objectCount];
        this.frozen = new boolean[this.objectCount];
        this.onGround = new boolean[this.objectCount];
        this.seesPlayer = new boolean[this.objectCount];
        this.speed = new int[this.objectCount];
        this.direction = new int[this.objectCount];
        this.ticks = new int[this.objectCount];
        this.turnDir = new int[this.objectCount];

        // Definir el cuadro de los objetos.
        this.arrowSheet.setFrame(0);

        // Cargar los objetos.
        for (int j = 0; j < this.objectCount; j++)
        {
            // Inicializar las caracteristicas del objeto.
            switch (this.typeIds[j])
            {
                case 1:
                    this.animState[j][0] = 0;
                    this.animState[j][1] = 9;
                    this.animState[j][2] = 0;
                    this.fixed[j] = false;
                    break;
                case 2:
                    this.animState[j][0] = 0;
                    this.animState[j][1] = 0;
                    this.animState[j][2] = 12;
                    this.arrowSlots[j] = 5;
                    this.fixed[j] = false;
                    break;
                case 3:
                    // No puede ser aturdido.
                    this.animState[j][0] = 2;
                    this.animState[j][1] = 8;
                    this.animState[j][2] = 6;
                    this.fixed[j] = true;
                    break;
            }

            // Cargar los parametros de posicion.
            this.baseX[j] = baseXs[j];
            this.baseY[j] = baseYs[j];
            this.maxX[j] = maxXs[j];
            this.maxY[j] = maxYs[j];
            this.animState[j][3] = 0;
        }

        // Realizar el reinicio original del nivel.
        this.reset();
    }

    /**
     * Puts screen and map positions back to the base values, so screen and map coincide at the
     * start of the level. ticks, turnDir, seesPlayer, facingLeft and animState are not cleared.
     */
    public void reset()
    {
        // Configurar el estado inicial del nivel.
        this.ticking = true;

        // Recorrer todos los objetos.
        for (int i = 0; i < this.objectCount; i++)
        {
            // Restablecer las diferencias.
            this.moveOffsetX[i] = 0;
            this.moveOffsetY[i] = 0;

            // Restablecer la posicion.
            this.posX[i] = this.baseX[i];
            this.mapX[i] = this.baseX[i];
            this.posY[i] = this.baseY[i];
            this.mapY[i] = this.baseY[i];

            // Restablecer la rapidez.
            this.speed[i] = 2;
            this.direction[i] = 1;

            // Restablecer el estado.
            this.stunned[i] = false;
            this.alive[i] = true;
        }
    }

    /**
     * Camera scroll: only the screen position changes. Stunned and dead enemies are skipped.
     */
    public void moveX(int delta)
    {
        // Recorrer todos los objetos.
        for (int i = 0; i < objectCount; i++)
        {
            // Si no se aturde y esta vivo.
            if (!this.stunned[i] && this.alive[i])
            {
                // Mover la posicion en X.
                this.moveOffsetX[i] += delta;
                this.posX[i] += delta;
            }
        }
    }

    public void moveY(int delta)
    {
        // Recorrer todos los objetos.
        for (int i = 0; i < this.objectCount; i++)
        {
            // Si no se aturde y esta vivo.
            if (!this.stunned[i] && this.alive[i])
            {
                // Mover la posicion en Y.
                this.moveOffsetY[i] += delta;
                this.posY[i] += delta;
            }
        }
    }

    /**
     * i must be a valid enemy index. Each call on a non-fixed enemy adds 10 points, even if it is
     * already stunned.
     */
    public void stun(int i, boolean left)
    {
        // Verificar si el objeto puede recibir dano.
        if (!this.fixed[i])
        {
            // Realizar el aturdimiento y sumar los puntos.
            ticks[i] = 4;
            this.stunned[i] = true;
            this.player.score += 10;

            // Determinar hacia donde se movera el enemigo.
            if (left)
            {
                // advance subtracts (speed / 2) * turnDir. speed keeps its walking sign, so the
                // drift depends on both values. Integer division gives 1 px for speed 2 or 3 and
                // none for speed 0.
                this.turnDir[i] = -1;
            }
            else
            {
                this.turnDir[i] = 1;
            }
        }
    }

    /**
     * One step of a stunned enemy's knock-back arc. Leaving the box kills the enemy, which stays
     * dead until reset.
     */
    public void advance(int i)
    {
        // Verificar si el objeto esta dentro del recorrido.
        if (this.posX[i] >= (-20) && this.posX[i] < 140 && this.posY[i] >= (-20) && this.posY[i] < 140)
        {
            // Actualizar el brinco.
            this.ticks[i]--;
            this.posX[i] -= (this.speed[i] / 2) * this.turnDir[i];
            this.posY[i] -= this.ticks[i];
            mapX[i] -= (this.speed[i] / 2) * this.turnDir[i];
            mapY[i] -= this.ticks[i];
        }
        else
        {
            this.stunned[i] = false;
            this.alive[i] = false;
        }
    }

    private void updateAll()
    {
        // Recorrer todos los objetos en el escenario.
        for (int i = 0; i < this.objectCount; i++)
        {
            // Si se esta aturdido no actualizar.
            if (stunned[i] == false && alive[i] == true)
            {
                // Verificar si es del tipo 2.
                if (this.typeIds[i] == 2)
                {
                    // Verificar si ve al jugador.
                    if (checkSight(i))
                    {
                        // Establecer el cuadro fijo.
                        this.sheet.setFrame(1);
                        // A type 2 enemy stands still while it sees the player.
                        this.speed[i] = 0;
                    }
                    else
                    {
                        // Actualizar el cuadro de animacion.
                        this.sheet.nextFrame();
                        // Shifting left by one doubles the direction, giving ±2.
                        this.speed[i] = this.direction[i] << 1;
                    }

                    // Verificar si toca al jugador.
                    if (this.inRange(i, 2, 18, 7, 13))
                    {
                        // Golpear al jugador.
                        this.player.hit(this.facingLeft[i], false);
                    }

                    // Determinar si se debe mover a la izquierda.
                    if (this.posX[i] > this.maxX[i] + moveOffsetX[i] && this.facingLeft[i] == false)
                    {
                        direction[i] = -1;
                    }

                    // Determinar si se debe mover a la derecha.
                    if (this.posX[i] < this.baseX[i] + moveOffsetX[i] && this.facingLeft[i] == true)
                    {
                        direction[i] = 1;
                    }

                    // Determinar a que lado se vera.
                    if (direction[i] < 0)
                    {
                        facingLeft[i] = true;
                    }
                    else
                    {
                        facingLeft[i] = false;
                    }

                    // Mover al enemigo.
                    if (!this.frozen[i])
                    {
                        // frozen holds the screen position only. mapX still advances.
                        this.posX[i] += speed[i];
                    }

                    mapX[i] += speed[i];
                }
                else
                {
                    // Verificar si ve al jugador.
                    if (this.seesPlayer[i])
                    {
                        // Verificar hacia donde mira.
                        if (!this.facingLeft[i])
                        {
                            // Revisar hacia la derecha.
                            if (this.inRange(i, 12, 14, 15, 30))
                            {
                                // Golpear al jugador.
                                this.player.hit(this.facingLeft[i], false);
                            }
                        }
                        else
                        {
                            // Revisar hacia la izquierda.
                            if (this.inRange(i, 12, 14, -10, 0))
                            {
                                // Golpear al jugador.
                                this.player.hit(this.facingLeft[i], false);
                            }
                        }
                    }

                    // Verificar si toca al jugador.
                    if (this.inRange(i, 2, 18, 7, 13))
                    {
                        // Golpear al jugador.
                        this.player.hit(this.facingLeft[i], false);
                    }

                    // Determinar si se debe mover a la izquierda.
                    if (this.posX[i] > this.maxX[i] + moveOffsetX[i] && this.facingLeft[i] == false)
                    {
                        direction[i] = -1;
                    }

                    // Determinar si se debe mover a la derecha.
                    if (this.posX[i] < this.baseX[i] + moveOffsetX[i] && this.facingLeft[i] == true)
                    {
                        direction[i] = 1;
                    }

                    // Determinar a que lado se vera.
                    if (direction[i] < 0)
                    {
                        facingLeft[i] = true;
                    }
                    else
                    {
                        facingLeft[i] = false;
                    }

                    // Verificar si ve al jugador.
                    if (checkSight(i))
                    {
                        this.speed[i] = direction[i] * 3;
                    }
                    else
                    {
                        this.speed[i] = direction[i] << 1;
                    }

                    // Mover al enemigo.
                    if (!this.frozen[i])
                    {
                        this.posX[i] += this.speed[i];
                    }

                    mapX[i] += speed[i];

                    // Mostrar el cuadro de animacion.
                    this.sheet.nextFrame();
                }
            }
        }

        // An interrupt only cuts the pause short. The loop carries on.
        try
        {
            Thread.sleep(this.sleepMs);
        }
        catch (InterruptedException e)
        {
        }
    }

    /**
     * Only stopped ends the thread. stopped is not checked while ticking is false, so the thread
     * exits only after ticking turns true again.
     */
    public void run()
    {
        // Instrucciones de ejecucion del thread.
        while (!this.stopped)
        {
            // Esperar hasta que el flag cambie.
            while (!this.ticking)
            {
                // Dejar que sea el CPU quien decida cuando ejecutar el thread.
                Thread.yield();
            }

            // Actualizar todos los enemigos.
            updateAll();
        }
    }

    /**
     * Box overlap in map coordinates, with touching edges counting. The player box is mapX+5..+15
     * and mapY+2..+18. The enemy box is mapX+xLo..+xHi and mapY+yHi..+yLo. Example: enemy 100 with
     * 7..13 gives 107..113, and player 95 gives 100..110, so they overlap.
     */
    private boolean inRange(int index, int yHi, int yLo, int xLo, int xHi)
    {
        boolean inside;

        // Verificar si el jugador esta en cierto rango del enemigo.
		inside = true;

        if (this.player.mapX + 5 > this.mapX[index] + xHi ||
			this.mapX[index] + xLo > this.player.mapX + 15 ||
			this.player.mapY + 2 > this.mapY[index] + yLo ||
			this.mapY[index] + yHi > this.player.mapY + 18)
        {
            inside = false;
        }

        return inside;
    }

    /**
     * Always overwrites seesPlayer. The view reaches 0..80 px ahead when facing right and -60..20
     * when facing left. A dead enemy returns false, but seesPlayer may still be set.
     */
    private boolean checkSight(int i)
    {
        this.seesPlayer[i] = false;

        // Verificar si se encuentran alineados en Y.
        if (this.facingLeft[i] == false && this.inRange(i, 0, 19, 0, 80))
        {
            this.seesPlayer[i] = true;
        }
        else if (this.facingLeft[i] == true && this.inRange(i, 0, 19, -60, 20))
        {
            this.seesPlayer[i] = true;
        }

        if (this.alive[i])
        {
            return this.seesPlayer[i];
        }
        else
        {
            return false;
        }
    }

    /**
     * The walk step advances once per paint, so the cycle speed follows the repaint rate, not
     * sleepMs.
     */
    public void paint(Graphics graphics)
    {
        // Dibujar a todos los objetos.
        for (int i = 0; i < this.objectCount; i++)
        {
            // Almacenar los desplazamientos.
            int idleShift = this.animState[i][0];
            int alertShift = this.animState[i][1];
            int mirror = 0;

            // Si esta visible verificar si se debe dibujar.
            if (this.posX[i] >= -16 && this.posX[i] < 101 && this.posY[i] >= -16 && this.posY[i] < 81 && this.alive[i])
            {
                // Verificar si se esta aturdido.
                if (this.stunned[i])
                {
                    // Dibujar el cuadro de aturdimiento.
                    if (this.turnDir[i] == 1)
                    {
                        // The stun marker is placed 10 px to the side, mirrored to match turnDir.
                        this.arrowSheet.drawFrame(graphics, -1, this.posX[i] - 10, this.posY[i], 0);
                    }
                    else
                    {
                        this.arrowSheet.drawFrame(graphics, -1, this.posX[i] + 10, this.posY[i], 1);
                    }
                }

                // Determinar si se debe reflejar el cuadro.
                if (this.facingLeft[i])
                {
                    // Reflejar el cuadro.
                    mirror = 1;
                    // Overlay offsets are negated so the overlay stays on the same side of the
                    // facing direction.
                    idleShift = -this.animState[i][0];
                    alertShift = -this.animState[i][1];
                }

                // Determinar si es del tipo 2 y ve al jugador.
                if (this.typeIds[i] == 2 && this.seesPlayer[i])
                {
                    // Dibujar el cuadro alterno.
                    this.sheet.drawFrame(graphics, this.animState[i][2] + 1, this.posX[i], this.posY[i], mirror);
                }
                else
                {
                    // Dibujar el enemigo.
                    this.sheet.drawFrame(graphics, this.frameSeq[this.animState[i][3]] + this.animState[i][2], this.posX[i], this.posY[i], mirror);
                }

                // Dibujar el enemigo.
                this.sheet.drawFrame(graphics, this.animState[i][2], this.posX[i], this.posY[i], mirror);

                // Verificar si ve al jugador.
                if (this.seesPlayer[i] && !this.stunned[i])
                {
                    // Se esta viendo al jugador.
                    this.sheet.drawFrame(graphics, this.animState[i][2] + 5, this.posX[i] + alertShift, this.posY[i], mirror);
                }
                else
                {
                    // Pintar el cuadro normal.
                    this.sheet.drawFrame(graphics, this.animState[i][2] + 4, this.posX[i] + idleShift, this.posY[i], mirror);
                }

                // Actualizar la secuencia.
                if (this.animState[i][3] < 3)
                {
                    this.animState[i][3]++;
                }
                else
                {
                    this.animState[i][3] = 0;
                }
            }
        }
    }
}
