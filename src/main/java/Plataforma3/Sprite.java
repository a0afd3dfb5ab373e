/*
 * Models the player character: its screen position (posX, posY) and map position (mapX, mapY), its
 * lives, score and items, and its movement and animation flags. setStart records a spawn point,
 * and reset returns the sprite there and clears per-life state. setDirection moves by speed pixels
 * in one of four directions and advances the animation, while tileX and tileY turn the map
 * position into 16-pixel tile indices for collision probes. hit starts a knock-back bounce that
 * updateBounce advances each tick until the sprite leaves the screen and is marked dead. paint
 * draws the sprite, plus an arrow when the hit came from one.
 */
package Plataforma3;

import javax.microedition.lcdui.Graphics;

public class Sprite
{
    public int posX, posY;

    private int startX, startY;
    private int dx = 0, dy = 0;

    public int mapX, mapY;

    private int pendingShift = 0;

    // gameplay
    public int lives;
    public int score = 0;
    public boolean dead = false;
    public boolean hasKey   = true;
    public boolean startsWithKey = true;
    public int arrows = 0;
    public boolean collided = false;
    public boolean hasBoots   = false;
    public int timer  = 0;
    public boolean facingLeft = false;

    public SpriteSheet animator;
    private SpriteSheet arrowSheet;
    /**
     * Used for its sounds when a hit plays a clip.
     */
    private PlayCanvas game;

    public boolean falling  = false;
    public boolean jumping   = false;
    public boolean climbing  = false;
    public boolean stuck = false;
    public boolean bouncing = false;
    private boolean arrowVisible = false;
    public boolean lostLife = false;
    public boolean movable = true;
    public boolean reachedExit = false;

    private int lastDirection = 0;
    public int speed  = 2;
    private int bounceTimer     = 0;
    private int bounceDirection = 0;

    public Sprite(PlayCanvas game, SpriteSheet animatorSheet, SpriteSheet arrowSheet) {
        this.game  = game;
        this.animator = animatorSheet;
        this.arrowSheet  = arrowSheet;
        arrowSheet.setFrame(0);
        lives = 3;
        score = 0;
    }

    public void setStart(int x, int y) {
        startX = x;
        startY = y;
        reset();
    }

    /**
     * Both screen and map positions return to the start. Lives, score and arrows survive, and
     * hasKey is refilled from startsWithKey.
     */
    public void reset() {
        posX = startX; mapX = posX;
        posY = startY; mapY = posY;

        bouncing  = false;
        dead  = false;
        lostLife  = false;
        animator.setFrame(0);
        reachedExit = false;
        falling   = false;
        jumping   = false;
        climbing  = false;
        stuck     = false;
        hasKey   = startsWithKey;
        hasBoots   = false;
        timer     = 0;
    }

    /**
     * Adds a per-corner pixel offset (-2 for corners 0 and 4, 19 for 1 and 5, -3 otherwise), plus
     * 7 more when slightlyRight, then shifts right by 4 to divide by the 16-pixel tile size.
     * Because + binds tighter than >>, mapX 30 at corner 1 gives 49 >> 4 = 3.
     */
    public int tileX(int corner, boolean slightlyRight) {
        int bx;
        switch (corner) {
            case 0: case 4: bx = -2; break;
            case 1: case 5: bx = 19; break;
            default: bx = -3;
        }
        int rx = slightlyRight ? 7 : 0;
        return mapX + bx + rx >> 4;
    }

    /**
     * Same scheme vertically: offset 17 for corner 2, 15 for corners 4 and 5, 0 otherwise, minus 1
     * when slightlyHigh; e.g. mapY 32 at corner 2 gives 49 >> 4 = 3.
     */
    public int tileY(int corner, boolean slightlyHigh) {
        int by;
        switch (corner) {
            case 2: by = 17; break;
            case 4: by = 15; break;
            case 5: by = 15; break;
            default: by = 0;
        }
        int ry = slightlyHigh ? -1 : 0;
        return mapY + by + ry >> 4;
    }

    public void shiftX(int amount) { posX += amount; }
    public void shiftY(int amount) { posY += amount; }

    /**
     * Directions are 0 right, 1 left, 2 up and 3 down; any other value moves nothing but still
     * animates. With instant set, only the map coordinates change, not the screen position.
     */
    public void setDirection(int dir, boolean instant) {
        dx = 0; dy = 0;
        lastDirection = dir;
        switch (dir) {
            case 0: dx = speed;  facingLeft = false; break;
            case 1: dx = -speed; facingLeft = true;  break;
            case 2: dy = -speed; break;
            case 3: dy =  speed; break;
        }
        if (!instant) { posX += dx; posY += dy; }
        mapX += dx; mapY += dy; pendingShift = 0;
        // A stuck or already hit sprite keeps its current frame.
        if (stuck || lostLife) return;
        pendingShift = 0;
        if (climbing) {
            animator.setFrame(3); pendingShift = 0;
        } else if (falling) {
            animator.setFrame(4);
        } else if (jumping) {
            animator.setFrame(2);
        } else {
            animator.nextFrame();
        }
    }

    public void setAnimation(int frameIndex) { animator.setFrame(frameIndex); }

    /**
     * Pads with four zeros and keeps the last five characters, e.g. score 42 gives 000042 and then
     * 00042.
     */
    public String getScoreText() {
        StringBuffer sb = new StringBuffer("0000");
        sb.append(score);
        String str = sb.toString();
        return str.substring(str.length() - 5);
    }

    public void stop() {
        dx = 0; dy = 0;
        animator.setFrame(0);
    }

    /**
     * Ignored while a bounce is already running. lostLife means one hit costs at most one life
     * until reset, and lives never go below zero.
     */
    public void hit(boolean pushedLeft, boolean byArrow) {
        if (!bouncing) {
            game.sounds.playClip(3);
            arrowVisible = byArrow;
            bounceTimer   = 6;
            bouncing      = true;
            // pushedLeft gives direction 1, which updateBounce turns into leftward motion.
            bounceDirection = pushedLeft ? 1 : -1;
            animator.setFrame(9);
            if (!lostLife) lives--;
            lostLife = true;
            if (lives < 0) lives = 0;
        }
    }

    /**
     * Each tick decrements bounceTimer before moving up by it. Starting from 6, the sprite rises
     * 5, 4, 3, 2, 1 and 0 pixels, then falls ever faster, drifting speed/2 pixels sideways each
     * tick (1 at speed 2). Once it leaves the -16..139 box it is marked dead.
     */
    public void updateBounce() {
        if (!movable) return;
        boolean onScreen = posX >= -16 && posX < 140 && posY >= -16 && posY < 140;
        if (onScreen) {
            animator.setFrame(9);
            bounceTimer--;
            posX  -= (speed / 2) * bounceDirection;
            posY  -= bounceTimer;
            mapX -= (speed / 2) * bounceDirection;
            mapY -= bounceTimer;
        } else {
            bouncing = false;
            dead = true;
        }
    }

    public void paint(Graphics g) {
        // The arrow is drawn 10 pixels to the right when the sprite was pushed left, and 10 pixels
        // to the left otherwise.
        if (bouncing && arrowVisible) {
            if (bounceDirection == 1)
                arrowSheet.drawFrame(g, -1, posX + 10, posY, 1);
            else
                arrowSheet.drawFrame(g, -1, posX - 10, posY, 0);
        }
        if (facingLeft)
            animator.drawFrame(g, -1, posX - pendingShift, posY, 1);
        else
            animator.drawFrame(g, -1, posX + pendingShift, posY, 0);
    }
}
