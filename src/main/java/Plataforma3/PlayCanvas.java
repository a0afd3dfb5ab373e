/*
 * Runs the play screen of a tile platform game on a full-screen canvas. loadLevel turns the
 * board's layout string into enemy, item and start positions and pre-scrolls the view. From then
 * on, movement near a screen edge scrolls the board, enemies and items together instead of the
 * player. Key codes are handed to the ticker dispatcher and acted on in onValue, while the
 * delayTimer dispatcher carries the jump, fall and get-up sequences, all sharing phaseTimer. paint
 * collects items, moves arrows and draws everything; through drawHud it also freezes play on death
 * or at the exit, and the next key press restarts or advances the level.
 */
package Plataforma3;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Both PeriodicDispatcher fields are built with this canvas as their listener, and onValue
 * receives the key code or signal value as its argument.
 */
public class PlayCanvas extends FullCanvas implements ValueListener {
   private final int width;
   private final int height;
   private final Plataforma3_2 midlet;
   private final StringTable texts;
   public final SoundPlayer sounds;

   public Sprite player;
   public Level board;
   public EnemyController enemies;
   Thread enemyThread;
   /**
    * Enemy count read from layout character 144; it bounds every enemy loop in paint and
    * findEnemyHit.
    */
   private int spriteCount;
   public SpriteLayer blocks;
   /**
    * Item count read from layout character 145; collectItems checks that many entries.
    */
   private int blockCount;
   RepaintLoop tickTask;
   Thread tickThread;

   /**
    * Shift applied by loadLevel to put the start position on screen; kept so a restart after a
    * freeze can apply the same shift again.
    */
   private int offsetX = 0;
   private int offsetY = 0;
   private SpriteSheet digits;
   private boolean started = false;
   public boolean paused = false;
   private boolean gameOver = false;
   public boolean gameCompleted = false;
   public boolean nextLevelPending = false;
   public boolean transitioning = false;
   private boolean running = true;
   /**
    * Shared step counter: it counts up during a jump, counts down during a fall, and selects the
    * get-up stage while stuck.
    */
   private int phaseTimer = 11;
   /**
    * Holds the pressed key code: keyPressed stores it and keyReleased clears it. Its delay is 100
    * ms on the ground and 65 ms in the air, each plus speedBonus.
    */
   public PeriodicDispatcher ticker = new PeriodicDispatcher(this);
   /**
    * Carries the timed sequences: KEY_NUM2 for the jump, KEY_NUM7 for falling and KEY_POUND for
    * getting up, at delays from 50 to 200 ms.
    */
   public PeriodicDispatcher delayTimer = new PeriodicDispatcher(this);
   /**
    * Added to every ticker delay; boots set it to -15, so the ground delay drops from 100 to 85 ms
    * and the air delay from 65 to 50 ms.
    */
   private int speedBonus = 0;
   /**
    * Raises the jump limit of 13 and, while non-zero, prevents damage from long falls; boots set
    * it to 15.
    */
   private byte jumpBonus = 0;
   /**
    * Set by drawHud on death or at the exit; the next movement key then resets the screen and, if
    * the exit was reached, loads the next level.
    */
   private boolean frozen = false;

   public PlayCanvas(Plataforma3_2 midlet, StringTable texts, SoundPlayer sounds) {
      this.midlet = midlet;
      this.texts = texts;
      this.sounds = sounds;
      this.width = this.getWidth();
      this.height = this.getHeight();

      Image figuresImage;
      Image digitsImage;
      // Every sprite sheet below is cut from the same figures image.
      try {
         figuresImage = Image.createImage("/Plataforma3/figuras_16x16.png");
         digitsImage = Image.createImage("/Plataforma3/numeros_peq.png");
      } catch (Exception e) {
         System.out.println("error al buscar la direccion del dibujo: " + e.getMessage());
         digitsImage = null;
         figuresImage = null;
      }

      byte[] arrowFrames = new byte[]{56};
      SpriteSheet tileSheet = new SpriteSheet(figuresImage, 6, 24, 2, 16, 16, "0", null);
      this.board = new Level(tileSheet);
      // The arrow sheet is shared by the player and the enemy controller.
      SpriteSheet arrowSheet = new SpriteSheet(figuresImage, 6, 3, 9, 16, 16, "0", arrowFrames);
      SpriteSheet playerSheet = new SpriteSheet(figuresImage, 6, 11, 0, 16, 16, "0121", null);
      this.player = new Sprite(this, playerSheet, arrowSheet);
      SpriteSheet itemSheet = new SpriteSheet(figuresImage, 6, 11, 9, 16, 16, "0", null);
      this.blocks = new SpriteLayer(this, itemSheet);
      SpriteSheet enemySheet = new SpriteSheet(figuresImage, 6, 18, 6, 16, 16, "1232", null);
      this.enemies = new EnemyController(enemySheet, arrowSheet, this.player);

      // The level is parsed before the enemy thread and the 100 ms repaint loop are started.
      this.loadLevel();
      this.enemyThread = new Thread(this.enemies);
      this.enemyThread.start();
      this.tickTask = new RepaintLoop(this, 100);
      this.tickThread = new Thread(this.tickTask);
      this.tickThread.start();
      // Small sheet used by drawHud: frames 0 to 9 are digits and frames 10 to 13 are drawn as
      // markers.
      this.digits = new SpriteSheet(digitsImage, 7, 14, 0, 6, 7, "0", null);
      this.ticker.setDelay(100L + (long)this.speedBonus);
      this.ticker.start();
      this.delayTimer.setDelay(50L);
      this.delayTimer.start();
   }

   /**
    * Scans the layout once and turns each character's index into pixels. For example, index 30
    * gives x = 30 % 12 * 16 = 96 and y = 30 / 12 * 16 = 32. Start letters L, G and A take the next
    * enemy slot. End letters M, H and B fill the end point of the earliest still-pending slot with
    * the matching start letter.
    */
   public void loadLevel() {
      // Letters used so far for enemies; a matching end marker replaces its letter with '0'
      String pending = "";
      int enemyIndex = 0;
      // Becomes 1 when a K item is found; this decides the key flags set after the scan.
      int hasKey = 0;
      int slot = 0;
      int startX = 0;
      int startY = 0;
      int itemIndex = 0;
      // 12 tiles per row; characters 144 and 145 hold the enemy and item counts in hex
      String layout = this.board.getLevelString();

      // If the string is shorter than 146 characters, the exception is printed and both counts
      // keep their earlier values.
      try {
         this.spriteCount = Character.digit(layout.charAt(144), 16);
         this.blockCount = Character.digit(layout.charAt(145), 16);
      } catch (Exception e) {
         System.out.println("error en pantalla: " + e.getMessage());
      }

      // The arrays are sized by the counts, so the layout may not hold more start letters or items
      // than the counts state.
      int[] enemyX = new int[this.spriteCount];
      int[] enemyY = new int[this.spriteCount];
      int[] enemyEndX = new int[this.spriteCount];
      int[] enemyEndY = new int[this.spriteCount];
      int[] enemyKinds = new int[this.spriteCount];
      int[] itemX = new int[this.blockCount];
      int[] itemY = new int[this.blockCount];
      byte[] itemKinds = new byte[this.blockCount];

      // Digit characters are skipped; every other character is compared against each letter below.
      for(int pos = 0; pos < layout.length(); ++pos) {
         if (!Character.isDigit(layout.charAt(pos))) {
            if (layout.charAt(pos) == 'L') {
               enemyX[enemyIndex] = pos % 12 * 16;
               enemyY[enemyIndex] = pos / 12 * 16;
               enemyKinds[enemyIndex] = 1;
               ++enemyIndex;
               // Each enemy appends exactly one letter, so a letter's index in pending equals that
               // enemy's slot.
               pending = pending + 'L';
            }

            if (layout.charAt(pos) == 'G') {
               enemyX[enemyIndex] = pos % 12 * 16;
               enemyY[enemyIndex] = pos / 12 * 16;
               enemyKinds[enemyIndex] = 3;
               ++enemyIndex;
               pending = pending + 'G';
            }

            if (layout.charAt(pos) == 'H') {
               // Example: with pending "LG", an H at index 40 sets slot 1's end to (40 % 12 * 16,
               // 40 / 12 * 16) = (64, 48). It then marks that G as used, so the next H pairs with
               // the next G.
               slot = pending.indexOf(71);
               enemyEndX[slot] = pos % 12 * 16;
               enemyEndY[slot] = pos / 12 * 16;
               char[] chars = pending.toCharArray();
               chars[slot] = 48;
               pending = String.valueOf(chars);
            }

            if (layout.charAt(pos) == 'M') {
               slot = pending.indexOf(76);
               enemyEndX[slot] = pos % 12 * 16;
               enemyEndY[slot] = pos / 12 * 16;
               char[] chars = pending.toCharArray();
               chars[slot] = 48;
               pending = String.valueOf(chars);
            }

            if (layout.charAt(pos) == 'A') {
               enemyX[enemyIndex] = pos % 12 * 16;
               enemyY[enemyIndex] = pos / 12 * 16;
               enemyKinds[enemyIndex] = 2;
               ++enemyIndex;
               pending = pending + 'A';
            }

            if (layout.charAt(pos) == 'B') {
               slot = pending.indexOf(65);
               enemyEndX[slot] = pos % 12 * 16;
               enemyEndY[slot] = pos / 12 * 16;
               char[] chars = pending.toCharArray();
               chars[slot] = 48;
               pending = String.valueOf(chars);
            }

            if (layout.charAt(pos) == 'E') {
               startX = pos % 12 * 16;
               startY = pos / 12 * 16;
            }

            // Nine letters become items. The character code itself is stored as the kind that
            // collectItems switches on; for example, 'K' is 75.
            if (layout.charAt(pos) == 'X' || layout.charAt(pos) == 'V' || layout.charAt(pos) == 'K' || layout.charAt(pos) == 'C' || layout.charAt(pos) == 'D' || layout.charAt(pos) == 'J' || layout.charAt(pos) == 'O' || layout.charAt(pos) == 'P' || layout.charAt(pos) == 'S') {
               itemX[itemIndex] = pos % 12 * 16;
               itemY[itemIndex] = pos / 12 * 16;
               if (layout.charAt(pos) == 'K') {
                  hasKey = 1;
               }

               itemKinds[itemIndex] = (byte)layout.charAt(pos);
               ++itemIndex;
            }
         }
      }

      this.board.setOrigin(0, 0);
      // With a K placed, the player starts without the key and item visibility defaults to off;
      // with no K, both flags are set on.
      if (hasKey != 0) {
         this.player.startsWithKey = false;
         this.blocks.defaultVisible = false;
      } else {
         this.player.startsWithKey = true;
         this.blocks.defaultVisible = true;
      }

      this.player.setStart(startX, startY);
      this.enemies.load(enemyKinds, enemyX, enemyY, enemyEndX, enemyEndY);
      this.blocks.load(itemKinds, itemX, itemY);
      // Horizontal pre-scroll for starts past x 77. Example: startX 96 gives offsetX = 27 - 96 =
      // -69, and startX 160 gives 67 - 160 = -93. Player, enemies, items and board all shift by
      // the same amount so they stay aligned.
      if (startX > 77) {
         if (startX < 107) {
            this.offsetX = 27 - startX;
         } else {
            this.offsetX = 67 - startX;
         }

         this.player.shiftX(this.offsetX);
         this.enemies.moveX(this.offsetX);
         this.blocks.shiftX(this.offsetX);
         this.board.scrollX(this.offsetX);
      } else {
         this.offsetX = 0;
      }

      // Vertical pre-scroll works the same way: startY 64 gives 7 - 64 = -57, and startY 128 gives
      // 32 - 128 = -96.
      if (startY > 47) {
         if (startY < 87) {
            this.offsetY = 7 - startY;
         } else {
            this.offsetY = 32 - startY;
         }

         this.player.shiftY(this.offsetY);
         this.enemies.moveY(this.offsetY);
         this.blocks.shiftY(this.offsetY);
         this.board.scrollY(this.offsetY);
      } else {
         this.offsetY = 0;
      }

   }

   /**
    * Starts a fresh run: counters and flags are cleared first. The level number is set before
    * nextLevel and loadLevel, so the parsed layout belongs to the requested level. Lives start at
    * 3.
    */
   public void resetGame(int level) {
      this.gameOver = false;
      this.gameCompleted = false;
      this.ticker.value = 0;
      this.delayTimer.value = 0;
      this.player.lives = 3;
      this.player.score = 0;
      this.player.dead = false;
      this.player.bouncing = false;
      this.player.arrows = 0;
      this.nextLevelPending = false;
      this.player.hasKey = false;
      this.player.timer = 1001;
      this.speedBonus = 0;
      this.jumpBonus = 0;
      this.board.randomizeTiles();
      this.board.level = level;
      this.board.nextLevel();
      this.loadLevel();
      this.paused = false;
      this.enemies.ticking = true;
   }

   /**
    * After game over, any key goes back to the midlet. The codes -6, -7 and -5 pause. Other keys
    * resume play unless a transition is running, and while the player is bouncing they only
    * resume.
    */
   public void keyPressed(int keyCode) {
      if (this.gameOver) {
         this.midlet.setGameState(this.gameOver, false);
      } else if (keyCode != -6 && keyCode != -7 && keyCode != -5) {
         if (!this.transitioning) {
            this.player.movable = true;
            this.paused = false;
            this.enemies.ticking = true;
            this.blocks.running = true;
            if (!this.player.bouncing) {
               // A freeze from drawHud resets the board, player, items and enemies. The offsets
               // saved by the last loadLevel are then applied again to every layer.
               if (this.frozen) {
                  this.board.randomizeTiles();
                  this.player.reset();
                  this.phaseTimer = 11;
                  this.blocks.reset();
                  this.enemies.reset();
                  if (this.offsetX != 0) {
                     this.player.shiftX(this.offsetX);
                     this.enemies.moveX(this.offsetX);
                     this.blocks.shiftX(this.offsetX);
                     this.board.scrollX(this.offsetX);
                  }

                  if (this.offsetY != 0) {
                     this.player.shiftY(this.offsetY);
                     this.enemies.moveY(this.offsetY);
                     this.blocks.shiftY(this.offsetY);
                     this.board.scrollY(this.offsetY);
                  }

                  this.frozen = false;
                  // Every tenth level hands off to the midlet for a transition screen, and level
                  // 40 marks the game completed. Example: at level 9, 9 + 1 = 10, so titleIndex
                  // becomes 10 / 10 = 1. Other levels play a chapter clip; for example, level 12
                  // plays clip 12 / 10 + 13 = 14.
                  if (this.nextLevelPending) {
                     if ((this.board.level + 1) % 10 == 0) {
                        if (this.board.level + 1 == 40) {
                           this.gameCompleted = true;
                        } else {
                           this.transitioning = true;
                           this.midlet.gameCanvas.titleIndex = (this.board.level + 1) / 10;
                        }

                        this.midlet.setGameState(this.gameOver, true);
                     } else {
                        this.sounds.playClip(this.board.level / 10 + 13);
                     }

                     // Clearing a level adds 20 points, then the next layout is loaded.
                     this.player.score += 20;
                     this.board.nextLevel();
                     this.loadLevel();
                  } else {
                     this.sounds.playClip(this.board.level / 10 + 13);
                  }

                  this.nextLevelPending = false;
               }

               // The key is handed to the ticker as its value, unless a transition was just
               // started; keyReleased clears it again.
               this.delayTimer.setDelay(50L);
               if (!this.transitioning) {
                  this.ticker.setValue(keyCode);
               }
            }
         }
      } else {
         this.pause();
      }

   }

   protected void keyRepeated(int keyCode) {
   }

   /**
    * Releasing 4 or 6 stops the walk and releasing 5 ends climbing; jumps and falls go on through
    * delayTimer.
    */
   protected void keyReleased(int keyCode) {
      this.ticker.clearValue(keyCode);
      if (keyCode == KEY_NUM4 || keyCode == KEY_NUM6) {
         this.player.stop();
      }

      if (keyCode == KEY_NUM5) {
         this.player.climbing = false;
      }

   }

   /**
    * Acts on one value from either dispatcher. Keys 1 and 3 combine a jump step with a step left
    * or right. Key 2 starts a jump and then continues it, 7 is one falling step, and # advances
    * the get-up sequence while stuck.
    */
   public void onValue(int value) {
      switch(value) {
         case KEY_POUND:
            if (this.player.stuck) {
               this.getUp();
            }
            break;
         case KEY_NUM1:
            this.onValue(KEY_NUM2);
            this.onValue(KEY_NUM4);
            break;
         case KEY_NUM2:
            if (!this.player.stuck) {
               if (!this.player.jumping) {
                  // A jump starts only with ground below and free space above; the delayTimer then
                  // carries KEY_NUM2 at 65 ms.
                  if (this.isBlocked(3) && !this.isBlocked(2)) {
                     this.sounds.playClip(2);
                     this.phaseTimer = 0;
                     this.player.jumping = true;
                     this.player.falling = false;
                     this.delayTimer.setDelay(65L);
                     this.delayTimer.setValue(KEY_NUM2);
                     this.ticker.setDelay(65L + (long)this.speedBonus);
                  }
                  break;
               }

               if (this.player.jumping) {
                  ++this.phaseTimer;
                  if (!this.isBlocked(2)) {
                     this.moveUp();
                  } else {
                     // A ceiling adds half the current count, which shortens the jump; for
                     // example, a count of 6 becomes 9.
                     this.phaseTimer += this.phaseTimer >> 1;
                  }

                  // While climbing, the wall ahead is checked at each whole-tile height, and an
                  // unsupported spot makes the player crash.
                  if (this.player.climbing && this.player.mapY % 16 == 0) {
                     this.fallIfUnsupported();
                  }
               }

               // The jump ends once the count passes 13 + jumpBonus, which is 14 steps normally
               // and 29 with boots. The delayTimer then switches to KEY_NUM7 falling, with the
               // count back at 0.
               if (this.phaseTimer > 13 + this.jumpBonus) {
                  this.player.jumping = false;
                  this.delayTimer.clearValue(KEY_NUM2);
                  this.ticker.setDelay(65L + (long)this.speedBonus);
                  this.player.falling = true;
                  this.phaseTimer = 0;
                  this.delayTimer.setDelay(50L);
                  this.delayTimer.setValue(KEY_NUM7);
               }
            }
            break;
         case KEY_NUM3:
            this.onValue(KEY_NUM2);
            this.onValue(KEY_NUM6);
            break;
         case KEY_NUM4:
            if (!this.player.stuck) {
               if (!this.isBlocked(1)) {
                  this.moveLeft();
               }

               // Walking off a ledge starts a fall through the delayTimer, with the faster air
               // delay.
               if (!this.isBlocked(3) && !this.player.jumping) {
                  this.player.falling = true;
                  this.ticker.setDelay(65L + (long)this.speedBonus);
                  this.delayTimer.setValue(KEY_NUM7);
               }
            }
            break;
         case KEY_NUM5:
            // Key 5 works only in the air; it sets climbing and pushes the player toward the side
            // it faces.
            if (this.player.jumping || this.player.falling) {
               this.player.climbing = true;
               if (this.player.facingLeft) {
                  this.onValue(KEY_NUM4);
               } else {
                  this.onValue(KEY_NUM6);
               }
            }
            break;
         case KEY_NUM6:
            if (!this.player.stuck) {
               if (!this.isBlocked(0)) {
                  this.moveRight();
               }

               if (!this.isBlocked(3) && !this.player.jumping) {
                  this.player.falling = true;
                  this.ticker.setDelay(65L + (long)this.speedBonus);
                  this.delayTimer.setValue(KEY_NUM7);
               }
            }
            break;
         case KEY_NUM7:
            if (!this.player.stuck) {
               if (!this.isBlocked(3)) {
                  this.moveDown();
                  // Each fall step lowers the count by one.
                  --this.phaseTimer;
                  if (this.player.climbing && this.player.mapY % 16 == 0) {
                     this.fallIfUnsupported();
                  }
               } else {
                  this.player.falling = false;
                  this.player.climbing = false;
                  this.player.stop();
                  // Landing with the count at -50 or lower hurts the player, unless boots are worn
                  // (jumpBonus non-zero) or the player is already bouncing or dead.
                  if (this.phaseTimer <= -50 && !this.player.bouncing && !this.player.dead) {
                     this.sounds.vibrate();
                     this.sounds.playClip(0);
                     if (this.jumpBonus == 0) {
                        this.player.hit(false, false);
                     }
                  }

                  // Landing resets the count, stops the fall signal and restores the ground ticker
                  // delay.
                  this.phaseTimer = 0;
                  this.delayTimer.clearValue(KEY_NUM7);
                  this.ticker.setDelay(100L + (long)this.speedBonus);
               }
            }
            break;
         case KEY_NUM8:
            // Shooting needs ground underneath, arrows left, the player not stuck, and slot 3 (the
            // player's arrow slot) dormant. Clearing KEY_NUM8 fires one arrow per press.
            if (this.isBlocked(3) && this.player.arrows > 0 && !this.player.stuck && this.blocks.dormant[3]) {
               this.player.setAnimation(10);
               this.player.arrows--;
               this.launchArrow(this.player.posX, this.player.posY, this.player.mapX, this.player.mapY, this.player.facingLeft, true);
               this.ticker.clearValue(KEY_NUM8);
            }
            break;
         case KEY_NUM9:
            // Acts only on level 9 with the player at exactly map position (204, 80); it opens
            // transition title 5.
            if (this.board.level == 9 && this.player.mapX == 204 && this.player.mapY == 80) {
               this.transitioning = true;
               this.midlet.gameCanvas.titleIndex = 5;
               this.midlet.setGameState(this.gameOver, true);
               this.ticker.value = 2;
            }
      }

   }

   /**
    * Directions 1 and 0 test the wall beside the player; 5 and 4 test the tiles diagonally above
    * on that side. A wall with free space diagonally above makes the player crash into the stuck
    * state.
    */
   private void fallIfUnsupported() {
      if (this.player.facingLeft) {
         if (this.isBlocked(1) && !this.isBlocked(5)) {
            this.crashPlayer();
         }
      } else if (this.isBlocked(0) && !this.isBlocked(4)) {
         this.crashPlayer();
      }

   }

   /**
    * Four stages keyed on phaseTimer, each run by one KEY_POUND value, starting from the 0 that
    * crashPlayer sets. Stage 0 plays a clip and sets a 200 ms delay. Stage 1 moves 3 steps forward
    * and 5 up, stage 2 moves 2 up, and stage 3 moves 1 up and finishes.
    */
   private void getUp() {
      switch (this.phaseTimer) {
         case 0:
            this.sounds.playClip(1);
            this.player.setAnimation(6);
            ++this.phaseTimer;
            this.delayTimer.setDelay(200L);
            break;
         case 1:
            this.player.setAnimation(7);
            if (this.player.facingLeft) {
               for(int i = 0; i < 3; ++i) {
                  this.moveLeft();
               }
            } else {
               for(int i = 0; i < 3; ++i) {
                  this.moveRight();
               }
            }

            for(int i = 0; i < 5; ++i) {
               this.moveUp();
            }

            ++this.phaseTimer;
            this.delayTimer.setDelay(150L);
            break;
         case 2:
            this.player.setAnimation(8);

            for(int i = 0; i < 2; ++i) {
               this.moveUp();
            }

            ++this.phaseTimer;
            break;
         case 3:
            for(int i = 0; i < 1; ++i) {
               this.moveUp();
            }

            this.finishGetUp();
      }

   }

   /**
    * Stops the get-up signal and restores resting delays; the ticker is set to 100 ms without
    * adding speedBonus.
    */
   private void finishGetUp() {
      this.delayTimer.clearValue(KEY_POUND);
      this.delayTimer.setDelay(50L);
      this.ticker.setDelay(100L);
      this.player.stuck = false;
      this.phaseTimer = 0;
      this.player.stop();
   }

   /**
    * Clears every movement flag, marks the player stuck and starts the get-up sequence at stage 0
    * through KEY_POUND every 100 ms.
    */
   private void crashPlayer() {
      this.player.setAnimation(6);
      this.player.climbing = false;
      this.player.jumping = false;
      this.player.falling = false;
      this.player.stuck = true;
      this.delayTimer.setDelay(100L);
      this.phaseTimer = 0;
      this.delayTimer.setValue(KEY_POUND);
   }

   /**
    * Directions: 0 right, 1 left, 2 up, 3 down, 4 up-right, 5 up-left. Each one tests two tiles
    * next to the player's tile position, where the boolean passed to tileX or tileY picks the
    * second column or row. Any non-zero tile counts as solid, and any other direction returns
    * false.
    */
   public boolean isBlocked(int direction) {
      boolean blocked = false;
      switch (direction) {
         case 0:
            if (this.board.getTile(this.player.tileX(direction, false) + 1, this.player.tileY(direction, false)) != 0 || this.board.getTile(this.player.tileX(direction, false) + 1, this.player.tileY(direction, true) + 1) != 0) {
               blocked = true;
            }
            break;
         case 1:
            if (this.board.getTile(this.player.tileX(direction, false) - 1, this.player.tileY(direction, false)) != 0 || this.board.getTile(this.player.tileX(direction, false) - 1, this.player.tileY(direction, true) + 1) != 0) {
               blocked = true;
            }
            break;
         case 2:
            if (this.board.getTile(this.player.tileX(direction, true), this.player.tileY(direction, false) - 1) != 0 || this.board.getTile(this.player.tileX(direction, false) + 1, this.player.tileY(direction, false) - 1) != 0) {
               blocked = true;
            }
            break;
         case 3:
            if (this.board.getTile(this.player.tileX(direction, true), this.player.tileY(direction, false) + 1) != 0 || this.board.getTile(this.player.tileX(direction, false) + 1, this.player.tileY(direction, false) + 1) != 0) {
               blocked = true;
            }
            break;
         case 4:
            if (this.board.getTile(this.player.tileX(direction, false) + 1, this.player.tileY(direction, false) - 1) != 0 || this.board.getTile(this.player.tileX(direction, true) + 1, this.player.tileY(direction, false) - 1) != 0) {
               blocked = true;
            }
            break;
         case 5:
            if (this.board.getTile(this.player.tileX(direction, false) - 1, this.player.tileY(direction, false) - 1) != 0 || this.board.getTile(this.player.tileX(direction, true) - 1, this.player.tileY(direction, false) - 1) != 0) {
               blocked = true;
            }
      }

      return blocked;
   }

   /**
    * Scrolls enemies, items and board up 2 pixels while board.scrollY is under 127 and the player
    * is at or below y 24. Otherwise setDirection is told no scroll happened. It also clears the
    * jumping flag.
    */
   public void moveDown() {
      this.player.jumping = false;
      if (this.board.scrollY < 127 && this.player.posY >= 24) {
         this.player.setDirection(3, true);
         this.enemies.moveY(-2);
         this.blocks.shiftY(-2);
         this.board.scrollY(-2);
      } else {
         this.player.setDirection(3, false);
      }

   }

   /**
    * Mirror of moveDown: the world scrolls down 2 pixels while board.scrollY is above 0 and the
    * player is at or above y 24.
    */
   public void moveUp() {
      if (this.board.scrollY > 0 && this.player.posY <= 24) {
         this.player.setDirection(2, true);
         this.enemies.moveY(2);
         this.blocks.shiftY(2);
         this.board.scrollY(2);
      } else {
         this.player.setDirection(2, false);
      }

   }

   /**
    * The world scrolls right 2 pixels while board.scrollX is above 0 and the player is at or left
    * of x 40.
    */
   public void moveLeft() {
      if (this.board.scrollX > 0 && this.player.posX <= 40) {
         this.player.setDirection(1, true);
         this.enemies.moveX(2);
         this.blocks.shiftX(2);
         this.board.scrollX(2);
      } else {
         this.player.setDirection(1, false);
      }

   }

   /**
    * The world scrolls left 2 pixels while board.scrollX is below 90 and the player is at or right
    * of x 40; otherwise setDirection gets false.
    */
   public void moveRight() {
      if (this.board.scrollX < 90 && this.player.posX >= 40) {
         this.player.setDirection(0, true);
         this.enemies.moveX(-2);
         this.blocks.shiftX(-2);
         this.board.scrollX(-2);
      } else {
         this.player.setDirection(0, false);
      }

   }

   /**
    * Stops enemies, items, player input and both dispatchers on the first call; repeated calls
    * only notify the midlet again.
    */
   void pause() {
      if (!this.paused){
         this.paused = true;
         this.enemies.ticking = false;
         this.blocks.running = false;
         this.player.movable = false;
         this.ticker.suspended = true;
         this.delayTimer.suspended = true;
      }

      this.midlet.setGameState(this.gameOver, false);
   }

   /**
    * Each text is drawn twice, black one pixel up and left and then white, to give a shadow.
    * Besides drawing, it changes state: death suspends both dispatchers and sets frozen, ending
    * the game when no lives remain. Reaching the exit also suspends them and marks the next level
    * pending. While the player is alive, the dispatchers are resumed on every frame.
    */
   private void drawHud(Graphics g) {
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      if (this.paused) {
         g.setClip(0, 0, 101, 80);
         String pauseText = this.texts.getString(12);
         g.setColor(0);
         g.drawString(pauseText, (this.width >> 1) - 1, this.height - 2 - 1, Graphics.HCENTER|Graphics.BOTTOM);
         g.setColor(16777215);
         g.drawString(pauseText, this.width >> 1, this.height - 2, Graphics.HCENTER|Graphics.BOTTOM);
      } else {
         // Marker frames 10 to 13 are drawn before the lives and arrow counts and for boots and
         // key, all on the bottom row.
         this.digits.drawFrame(g, 10, 10, this.height - 8, 0);
         this.digits.drawFrame(g, this.player.lives, 16, this.height - 8, 0);
         if (this.player.arrows > 0) {
            this.digits.drawFrame(g, 13, 26, this.height - 8, 0);
            this.digits.drawFrame(g, this.player.arrows, 33, this.height - 8, 0);
         }

         if (this.player.hasBoots) {
            this.digits.drawFrame(g, 12, 36, this.height - 8, 0);
         }

         if (this.player.hasKey) {
            this.digits.drawFrame(g, 11, 46, this.height - 8, 0);
         }

         g.setColor(16777215);
         if (this.player.dead) {
            g.setClip(0, 0, 101, 80);
            g.setColor(0);
            g.drawString(this.texts.getString(15), (this.width >> 1) - 1, this.height - 20 - 1, Graphics.HCENTER|Graphics.BOTTOM);
            g.setColor(16777215);
            g.drawString(this.texts.getString(15), this.width >> 1, this.height - 20, Graphics.HCENTER|Graphics.BOTTOM);
            this.ticker.suspended = true;
            this.delayTimer.suspended = true;
            this.frozen = true;
            this.player.timer = 1001;
            if (this.player.lives == 0) {
               this.gameOver = true;
            }
         } else {
            this.ticker.suspended = false;
            this.delayTimer.suspended = false;
         }

         if (this.player.reachedExit) {
            g.setColor(0);
            g.setClip(0, 0, 101, 80);
            g.drawString(this.texts.getString(18), (this.width >> 1) - 1, this.height - 20 - 1, Graphics.HCENTER|Graphics.BOTTOM);
            g.setColor(16777215);
            g.drawString(this.texts.getString(18), this.width >> 1, this.height - 20, Graphics.HCENTER|Graphics.BOTTOM);
            this.ticker.suspended = true;
            this.delayTimer.suspended = true;
            this.nextLevelPending = true;
            this.frozen = true;
            this.phaseTimer = 0;
            this.player.timer = 1001;
         }

         // Draws the first five characters of the score text, 6 pixels apart starting at width -
         // 35, so the text needs at least five digits.
         for(int i = 0; i < 5; ++i) {
            int digit = Character.digit(this.player.getScoreText().charAt(i), 10);
            this.digits.drawFrame(g, digit, this.width - 35 + i * 6, this.height - 8, 0);
         }
      }

   }

   /**
    * One frame in order: collect items, pick the background from the chapter (level / 10), move
    * arrows, and draw the board. Then it advances stunned enemies, draws enemies, launches enemy
    * arrows, draws items, updates boots and bounce, draws the player and ends with the HUD.
    */
   public void paint(Graphics g) {
      this.collectItems();
      switch (this.board.level / 10) {
         case 0:
            g.setColor(2039621);
            break;
         case 1:
            g.setColor(0);
            break;
         case 2:
            g.setColor(3866880);
            break;
         case 3:
            g.setColor(0);
      }

      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      this.updateArrows();
      this.board.draw(g);

      int i;
      for(i = 0; i < this.spriteCount; ++i) {
         // Stunned enemies get an extra advance each frame from here.
         if (this.enemies.stunned[i]) {
            this.enemies.advance(i);
         }
      }

      this.enemies.paint(g);

      for(i = 0; i < this.spriteCount; ++i) {
         // Slot value 5 means the enemy has no arrow; a slot whose arrow went dormant is released
         // back to 5.
         if (this.enemies.arrowSlots[i] != 5 && this.blocks.dormant[this.enemies.arrowSlots[i]]) {
            this.enemies.arrowSlots[i] = 5;
         }

         // Enemies of type 2, which layout letter A creates, shoot when they see the player,
         // provided the player is not bouncing or dead and the enemy is not stunned.
         if (this.enemies.typeIds[i] == 2 && this.enemies.seesPlayer[i] && !this.player.bouncing && !this.player.dead && !this.enemies.stunned[i]) {
            if (this.enemies.arrowSlots[i] == 5) {
               this.enemies.arrowSlots[i] = this.launchArrow(this.enemies.posX[i], this.enemies.posY[i], this.enemies.mapX[i], this.enemies.mapY[i], this.enemies.facingLeft[i], false);
               this.enemies.seesPlayer[i] = false;
            } else if (this.blocks.dormant[this.enemies.arrowSlots[i]]) {
               this.enemies.arrowSlots[i] = this.launchArrow(this.enemies.posX[i], this.enemies.posY[i], this.enemies.mapX[i], this.enemies.mapY[i], this.enemies.facingLeft[i], false);
               this.enemies.seesPlayer[i] = false;
            }
         }
      }

      this.blocks.paint(g);
      if (this.player.hasBoots) {
         // Boots last while timer counts up to 300 frames; then both bonuses return to 0 and the
         // ticker delay returns to 100 ms.
         if (this.player.timer < 300) {
            this.player.timer++;
         } else {
            this.player.hasBoots = false;
            this.player.timer = 0;
            this.speedBonus = 0;
            this.jumpBonus = 0;
            this.ticker.setDelay(100L + (long)this.speedBonus);
         }
      }

      if (this.player.bouncing) {
         this.player.updateBounce();
      } else if (this.player.mapY > 245 && !this.player.bouncing && !this.player.dead) {
         this.player.hit(false, false);
      }

      this.player.paint(g);
      this.drawHud(g);
   }

   /**
    * Runs every frame, so the damaging kinds J, O and P (codes 74, 79, 80) hit again on each frame
    * of contact while the player is not bouncing or dead. Pickups are guarded by their visible
    * flags, so they apply once. C sets arrows to 5, D adds 100 points, and S gives boots. The exit
    * X (88) counts only with the key, and its clip plays only on the first frame.
    */
   private void collectItems() {
      for(int i = 0; i < this.blockCount; ++i) {
         if (this.overlapsItem(i, 9, 11, 9, 11) && !this.player.bouncing && !this.player.dead) {
            switch (this.blocks.kinds[i]) {
               case 67:
                  if (this.blocks.arrowsVisible) {
                     this.player.arrows = 5;
                     this.blocks.arrowsVisible = false;
                  }
                  break;
               case 68:
                  if (this.blocks.moneyVisible) {
                     this.sounds.playClip(21);
                     this.player.collided = true;
                     this.blocks.moneyVisible = false;
                     this.player.score += 100;
                  }
                  break;
               case 74:
                  this.player.hit(false, false);
                  this.sounds.playClip(3);
                  break;
               case 75:
                  if (this.blocks.keyVisible) {
                     this.player.hasKey = true;
                     this.blocks.keyVisible = false;
                     this.blocks.exitVisible = true;
                     this.sounds.playClip(8);
                  }
                  break;
               case 79:
                  this.player.hit(false, false);
                  this.sounds.playClip(3);
                  break;
               case 80:
                  this.player.hit(false, false);
                  this.sounds.playClip(3);
                  break;
               case 83:
                  if (this.blocks.bootsVisible) {
                     this.sounds.playClip(5);
                     this.player.hasBoots = true;
                     this.speedBonus = -15;
                     this.jumpBonus = 15;
                     this.blocks.bootsVisible = false;
                  }
                  break;
               case 86:
                  if (this.blocks.appleVisible) {
                     ++this.player.lives;
                     this.sounds.playClip(22);
                  }
                  this.blocks.appleVisible = false;
                  break;
               case 88:
                  if (this.player.hasKey) {
                     if (!this.player.reachedExit) {
                        this.sounds.playClip(this.board.level / 10 + 9);
                     }

                     this.player.reachedExit = true;
                  }
            }
         }
      }

   }

   /**
    * The player box spans mapX+5 to mapX+15 and mapY+2 to mapY+18, and the item box uses the given
    * offsets. Example with offsets 9 and 11: an item at mapX 32 covers 41 to 43, so overlap needs
    * player mapX from 26 to 38, with touching edges counting.
    */
   private boolean overlapsItem(int index, int top, int bottom, int left, int right) {
      boolean overlaps = true;
      if (this.player.mapX + 5 > this.blocks.mapX[index] + right || this.blocks.mapX[index] + left > this.player.mapX + 15 || this.player.mapY + 2 > this.blocks.mapY[index] + bottom || this.blocks.mapY[index] + top > this.player.mapY + 18) {
         overlaps = false;
      }

      return overlaps;
   }

   /**
    * The player always uses slot 3, while enemies take the lowest of slots 0 to 2 that is dormant
    * and not active. The arrow starts 3 pixels ahead on the facing side and the chosen slot is
    * returned.
    */
   private int launchArrow(int x, int y, int mapX, int mapY, boolean facingLeft, boolean fromPlayer) {
      int slot = 5;
      boolean found = false;
      if (fromPlayer) {
         slot = 3;
         found = true;
      } else {
         for(int i = 0; i < 3; ++i) {
            if (!found && this.blocks.dormant[i] && !this.blocks.active[i]) {
               slot = i;
               found = true;
            }
         }
      }

      if (found) {
         if (facingLeft) {
            this.blocks.setArrow(slot, x - 3, y, mapX - 3, mapY, facingLeft);
         } else {
            this.blocks.setArrow(slot, x + 3, y, mapX + 3, mapY, facingLeft);
         }

         this.sounds.playClip(6);
         this.blocks.dormant[slot] = false;
         this.blocks.active[slot] = false;
         return slot;
      } else {
         return 0;
      }
   }

   /**
    * Updates the four arrow slots each frame. An active slot calls dropArrow. A flying slot checks
    * its tip; a right-facing arrow tests x offsets 18 to 20 and y offsets 8 to 12 from its map
    * position. With nothing hit it moves on. An enemy hit stuns that enemy and also activates the
    * arrow for type 3, a player hit calls hit, and a wall activates it. Any hit leaves the slot
    * dormant.
    */
   private void updateArrows() {
      for(int i = 0; i < 4; ++i) {
         if (!this.blocks.dormant[i] || this.blocks.active[i]) {
            int enemy;
            if (this.blocks.active[i]) {
               this.blocks.dropArrow(i);
            } else {
               if (this.blocks.facingLeft[i]) {
                  enemy = this.findEnemyHit(i, 8, 12, 0, 2);
               } else {
                  enemy = this.findEnemyHit(i, 8, 12, 18, 20);
               }

               boolean hitsPlayer;
               if (this.blocks.facingLeft[i]) {
                  hitsPlayer = this.overlapsPlayer(i, 8, 12, 0, 2);
               } else {
                  hitsPlayer = this.overlapsPlayer(i, 8, 12, 18, 20);
               }

               int side;
               if (this.blocks.facingLeft[i]) {
                  side = 1;
               } else {
                  side = 0;
               }

               if (!this.isArrowBlocked(i, side) && enemy == -1 && !hitsPlayer) {
                  this.blocks.moveArrow(i);
               } else {
                  if (enemy != -1) {
                     if (this.enemies.typeIds[enemy] == 3) {
                        this.blocks.activate(i);
                     }

                     this.blocks.dormant[i] = true;
                     this.enemies.stun(enemy, this.blocks.facingLeft[i]);
                     this.sounds.playClip(4);
                  } else if (hitsPlayer) {
                     this.player.hit(this.blocks.facingLeft[i], true);
                     this.blocks.dormant[i] = true;
                  } else {
                     this.blocks.activate(i);
                  }

                  this.blocks.dormant[i] = true;
               }
            }
         }
      }

   }

   /**
    * Same wall test as isBlocked directions 0 and 1, using the arrow slot's tile position; any
    * other direction returns false.
    */
   public boolean isArrowBlocked(int index, int direction) {
      boolean blocked = false;
      switch (direction) {
         case 0:
            if (this.board.getTile(this.blocks.tileX(index, direction, false) + 1, this.blocks.tileY(index, direction, false)) != 0 || this.board.getTile(this.blocks.tileX(index, direction, false) + 1, this.blocks.tileY(index, direction, true) + 1) != 0) {
               blocked = true;
            }
            break;
         case 1:
            if (this.board.getTile(this.blocks.tileX(index, direction, false) - 1, this.blocks.tileY(index, direction, false)) != 0 || this.board.getTile(this.blocks.tileX(index, direction, false) - 1, this.blocks.tileY(index, direction, true) + 1) != 0) {
               blocked = true;
            }
      }

      return blocked;
   }

   /**
    * Returns the lowest enemy index whose box (mapX+2 to +17, mapY+2 to +19) touches the arrow
    * box, or -1; the found flag stops later matches from replacing it.
    */
   private int findEnemyHit(int index, int top, int bottom, int left, int right) {
      boolean found = false;
      int enemy = -1;

      for(int i = 0; i < this.spriteCount; ++i) {
         if (!found) {
            if (this.blocks.arrowMapX[index] + left <= this.enemies.mapX[i] + 17 && this.enemies.mapX[i] + 2 <= this.blocks.arrowMapX[index] + right && this.blocks.arrowMapY[index] + top <= this.enemies.mapY[i] + 19 && this.enemies.mapY[i] + 2 <= this.blocks.arrowMapY[index] + bottom) {
               enemy = i;
               found = true;
            } else {
               found = false;
            }
         }
      }

      return enemy;
   }

   /**
    * Same box test as findEnemyHit, applied to the player's box instead of an enemy's.
    */
   private boolean overlapsPlayer(int index, int top, int bottom, int left, int right) {
      boolean overlaps = true;
      if (this.blocks.arrowMapX[index] + left > this.player.mapX + 17 || this.player.mapX + 2 > this.blocks.arrowMapX[index] + right || this.blocks.arrowMapY[index] + top > this.player.mapY + 19 || this.player.mapY + 2 > this.blocks.arrowMapY[index] + bottom) {
         overlaps = false;
      }

      return overlaps;
   }
}
