/*
 * Runs the menu and the screens around it for a game: an intro splash left with key 5, a timed
 * logo, a ten-entry main menu, and sub-screens for a paged text list, key help, scrolling credits,
 * save and load summaries, level titles, game over and game end. Input and drawing are split:
 * keyPressed and its helpers only change mode flags, the selection and counters, then ask for a
 * repaint, and paint picks what to draw from those same flags in a fixed order of precedence. Game
 * state such as level, player stats, sprite sheets and sounds is reached through the midlet's
 * gameScreen, and persistent flags and numbers go through SaveData. A RepaintLoop on its own
 * thread is unpaused only while credits show, and each paint moves the credits up one pixel.
 */
package Plataforma3;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MainCanvas extends FullCanvas
{
  /**
   * Gives access to gameScreen, loadLevel, showGameScreen, exit and the application properties.
   */
  private final Plataforma3_2 midlet;
  private final StringTable   texts;
  public boolean gameUnderWay    = false;
  public boolean savedGameExists        = false;
  /**
   * Index into labels and enabled; starts at 1, which is enabled from the constructor on.
   */
  public int     selected    = 1;
  private int    pageIndex   = 0;
  /**
   * labels and enabled are parallel arrays of the ten menu entries. Entries 0 and 7 follow
   * gameUnderWay and entry 8 follows savedGameExists, recomputed before each move and in every
   * menu paint.
   */
  private String[] labels    = new String[10];
  public boolean[] enabled   = new boolean[10];
  private boolean showingLogo = false;
  private boolean intro      = true;
  /**
   * When true, paint draws the logo image behind the text; entering a sub-screen clears it and
   * leaving one sets it again.
   */
  public boolean redraw      = true;
  private int    counter     = 0;
  private boolean inList     = false;
  /**
   * Set by paint once the current list page runs past the last wrapped line; the next right press
   * then closes the list.
   */
  private boolean listEnd    = false;
  private boolean inCredits  = false;
  private boolean inLoad     = false;
  private boolean inSaved    = false;
  private boolean inKeyHelp  = false;
  public boolean inTitleScreen    = false;
  public boolean inGameOver = false;
  public boolean inGameEnd   = false;
  /**
   * Chooses both the wrapped text and the drawFrame table row for the title screen.
   */
  public int     titleIndex = 0;
  boolean        soundOn   = false;
  boolean        vibrationOn   = false;
  /**
   * Baseline of the first credits line; reset to 20 when credits open and lowered by one on each
   * paint.
   */
  private int    creditsY    = 0;
  RepaintLoop    ticker;
  Thread         animThread;
  /**
   * Replaced by startSplashTimer, because a cancelled Timer cannot schedule again.
   */
  private Timer  timer = new Timer();

  MainCanvas(Plataforma3_2 paramJuegoCanvas, StringTable paramStringTablet)
  {
    this.midlet = paramJuegoCanvas;
    this.texts = paramStringTablet;
    // Each label is looked up once by its string-table index; entries 0 and 7 start disabled
    // because no game is under way yet.
    this.labels[0] = new String(paramStringTablet.getString(1));
    this.enabled[0] = false;
    this.labels[1] = new String(paramStringTablet.getString(3));
    this.enabled[1] = true;
    this.labels[2] = new String(paramStringTablet.getString(2));
    this.enabled[2] = true;
    this.labels[3] = new String(paramStringTablet.getString(6));
    this.enabled[3] = true;
    this.labels[4] = new String(paramStringTablet.getString(7));
    this.enabled[4] = true;
    this.labels[5] = new String(paramStringTablet.getString(9));
    this.enabled[5] = true;
    this.labels[6] = new String(paramStringTablet.getString(0));
    this.enabled[6] = true;
    this.labels[7] = new String(paramStringTablet.getString(16));
    this.enabled[7] = false;
    this.labels[8] = new String(paramStringTablet.getString(17));
    this.enabled[8] = true;
    this.labels[9] = new String(paramStringTablet.getString(41));
    this.enabled[9] = true;
    // The loop is created paused with 75 and its thread starts at once, so it lives as long as the
    // canvas; only the credits entry unpauses it.
    ticker = new RepaintLoop(this, 75);
    ticker.paused = true;
    this.animThread = new Thread(this.ticker);
    this.animThread.start();
  }

  /**
   * Called at the start of every paint. If reading flag 5 throws, entry 7 is disabled and
   * savedGameExists keeps its previous value.
   */
  public void refreshSavedGame()
  {
    try 
    {
      this.savedGameExists = SaveData.getFlag(5);      
    }
    catch(Exception e)
    {
      this.enabled[7] = false;
    }
  }

  /**
   * Modes are tested in a fixed order, so only the first active one handles the key: intro, logo,
   * title screen, game over, game end, then the menu and its sub-screens.
   */
  public void keyPressed(int keyCode)
  {
    if (this.intro) {
      // During the intro only key 5 does anything; it starts the four-second logo.
      if (KEY_NUM5 == keyCode) {
        this.intro = false;
        this.showingLogo = true;
        startSplashTimer();
        repaint();
      }
    }
    else if (this.showingLogo) {
      // Any key skips the logo before the timer fires.
      cancelSplash();
    } else {
      if (this.inTitleScreen) {
        this.inTitleScreen = false;
        this.midlet.gameScreen.transitioning = false;
        // titleIndex 0 is the one set by the new-game entry, which starts play through
        // loadLevel(-1); other titles go straight back to the game screen.
        if (this.titleIndex == 0)
          this.midlet.loadLevel(-1);
        else {
          this.midlet.showGameScreen();
        }
      } else {
        if (this.inGameOver) {
          this.inGameOver = false;
          this.redraw = true;
        } else {
          if (this.inGameEnd) {
            this.inGameEnd = false;
            this.redraw = true;
          }
          else {
            // The three checks are independent ifs, so one key code that matches more than one
            // group triggers each matching action; the raw codes -7, -6 and -5 are accepted
            // alongside the game actions and digit keys.
            if ((RIGHT == getGameAction(keyCode)) || (KEY_NUM6 == keyCode) || (keyCode == -7))
            {
              selectNext();
            }
            if ((LEFT == getGameAction(keyCode)) || (KEY_NUM4 == keyCode) || (keyCode == -6))
            {
              selectPrevious();
            }
            if ((KEY_NUM5 == keyCode) || (FIRE == getGameAction(keyCode)) || (keyCode == -5))
            {
              activateSelected();
            }
          }
        }
      }
    }
    // Repaints after every key, even one no branch handled.
    repaint();
  }

  /**
   * Moves the selection forward and also acts as next page in the list and as confirm on the load
   * screen.
   */
  private void selectNext() {

    int i = 1;
    int j = this.selected;
    if (this.gameUnderWay) {
      this.enabled[0] = true;
      this.enabled[7] = true;
    } else {
      this.enabled[0] = false;
      this.enabled[7] = false;
    }
    if (this.savedGameExists)
      this.enabled[8] = true;
    else {
      this.enabled[8] = false;
    }
    // The menu selection only moves when no sub-screen is open.
    if ((!this.inList) && (!this.inCredits) && (!this.inKeyHelp) && (!this.inSaved) && (!this.inLoad)) {
      // Steps forward with wrap from 9 to 0 until an enabled entry is found; entries 1 to 6 and 9
      // are never disabled here, so the loop always ends. Example with no game and no save,
      // selected 6: 7 and 8 are off, so 9 is chosen.
      while (true) {
        j++;
        if (j == 10) {
          j = 0;
        }
        if (this.enabled[j]) {
          this.selected = j;
          break;
        }
      }
    }
    if (this.inList) {
      // At the last page the same key closes the list instead of advancing.
      if (!this.listEnd)
        this.pageIndex += 1;
      else {
        this.inList = false;
        this.pageIndex = 0;
        this.listEnd = false;
        this.redraw = true;
      }
    } else if (this.inLoad) {
      loadGame();
    }
  }

  /**
   * Moves the selection backward; inside any sub-screen it acts as back.
   */
  private void selectPrevious()
  {
    int i = 1;
    int j = this.selected;
    if (this.gameUnderWay) {
      this.enabled[0] = true;
      this.enabled[7] = true;
    } else {
      this.enabled[0] = false;
      this.enabled[7] = false;
    }
    if (this.savedGameExists)
      this.enabled[8] = true;
    else {
      this.enabled[8] = false;
    }
    if ((!this.inList) && (!this.inCredits) && (!this.inKeyHelp) && (!this.inSaved) && (!this.inLoad)) {
      // Starts one below the current entry and wraps below 0 to 9. Example with no game under way
      // and selected 1: 0 is off, j drops to -1, wraps to 9, which is chosen.
      j--;
      while (true) {
        if (j < 0) {
          j = 9;
        }
        if (this.enabled[j]) {
          this.selected = j;
          break;
        }
        j--;
      }
    }

    if (this.inList) {
      // Goes back one page, or closes the list when already on the first page.
      if (this.pageIndex > 0) {
        this.pageIndex -= 1;
        this.listEnd = false;
      } else {
        this.inList = false;
        this.pageIndex = 0;
        this.listEnd = false;
        this.redraw = true;
      }
    }
    if (this.inLoad) {
      this.inLoad = false;
      this.redraw = true;
    }
    if (this.inCredits) {
      this.inCredits = false;
      // Re-pauses the repaint loop so it runs only while credits scroll.
      this.ticker.paused = true;
      this.redraw = true;
    }
    else if (this.inKeyHelp) {
      this.inKeyHelp = false;
      this.redraw = true;
    }
    else if (this.inSaved) {
      this.inSaved = false;
      this.redraw = true;
    }
  }

  /**
   * Fire opens the highlighted entry from the menu; in the list it closes the list, and in other
   * sub-screens it does nothing.
   */
  private void activateSelected()
  {
    if ((!this.inList) && (!this.inCredits) && (!this.inLoad) && (!this.inSaved) && (!this.inKeyHelp)) {
      switch (this.selected)
      {
      case 0:
        this.midlet.showGameScreen();
        this.redraw = false;
        break;
      case 1:
        // Resets the level to 0 and shows title 0, so the next key press starts a fresh game
        // through loadLevel(-1).
        this.titleIndex = 0;
        this.midlet.gameScreen.board.level = 0;
        this.inTitleScreen = true;
        this.redraw = false;
        break;
      case 2:
        this.inList = true;
        this.pageIndex = 0;
        this.redraw = false;
        break;
      case 3:
        this.inKeyHelp = true;
        this.redraw = false;
        break;
      case 4:
        // Reads the current sound flag and writes its opposite; soundOn keeps the value from
        // before the toggle.
        this.soundOn = SaveData.readFlag(2);
        if (this.soundOn)
        {
          SaveData.setFlag(2, false);
        }
        else
        {
          SaveData.setFlag(2, true);
        }
        break;
      case 5:
        // Same toggle as sound, on flag 1.
        this.vibrationOn = SaveData.readFlag(1);
        if (this.vibrationOn)
        {
          SaveData.setFlag(1, false);
        }
        else
        {
          SaveData.setFlag(1, true);
        }
        break;
      case 6:
        this.inCredits = true;
        // Credits start with the first line at baseline 20 and the loop repaints every 100 ms.
        this.creditsY = 20;
        this.ticker.paused = false;
        this.ticker.delayMs = 100;
        this.redraw = false;
        break;
      case 7:
        // Writes the save first so the summary screen shows the values just stored.
        saveGame();
        this.inSaved = true;
        this.redraw = false;
        break;
      case 8:
        this.inLoad = true;
        this.redraw = false;
        break;
      case 9:
        this.midlet.exit();
        break;
      }
    }
    else if (this.inList) {
      this.pageIndex = 0;
      this.listEnd = false;
      this.inList = false;
      this.redraw = true;
    }
  }

  /**
   * Returns string 5 for true and string 4 for false, appended to the sound and vibration labels.
   */
  String getToggleLabel(boolean paramBoolean)
  {
    return this.texts.getString(paramBoolean ? 5 : 4);
  }

  /**
   * Draws exactly one screen, chosen by the same precedence of flags that keyPressed uses.
   */
  public void paint(Graphics paramGraphics) {

    int i = getWidth();
    int j = getHeight();
    int cont1 = 1;
    int i2 = 20;

    refreshSavedGame();

    if (this.intro)
    {
      drawSplash(paramGraphics);
    }
    else if (this.showingLogo)
    {
      drawBusconImage(paramGraphics);
    }
    else
    {      
      // Drawing is clipped to a fixed 101 by 80 area whatever getWidth and getHeight return.
      paramGraphics.setClip(0, 0, 101, 80);
      paramGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      paramGraphics.setColor(0);
      paramGraphics.fillRect(0, 0, i, j);
      if (this.redraw)
        drawBusconImage(paramGraphics);
      paramGraphics.setColor(16777215);

      if (this.inGameEnd) 
      {
        Vector localObject1 = wrapText(this.texts.getString(33));
        // Shows at most the first five wrapped lines, at baselines 20 through 60.
        for (i2 = 0; i2 < 5; i2++) {
          if (i2 < ((Vector)localObject1).size())
            paramGraphics.drawString((String)((Vector)localObject1).elementAt(i2), i / 2, 10 * i2 + 20, Graphics.HCENTER|Graphics.BOTTOM);
        }
      }
      else if (this.inGameOver) {
        paramGraphics.setColor(0);
        paramGraphics.drawString("el Busc\u00f3n", i / 2, 20, Graphics.HCENTER|Graphics.BOTTOM);
        paramGraphics.setColor(16777215);
        paramGraphics.drawString(this.texts.getString(35), i / 2, 34, Graphics.HCENTER|Graphics.BOTTOM);
        // Row 4 of the drawFrame table uses the narrower five-column, two-row layout.
        drawFrame(4, paramGraphics);
      }
      else if (this.inTitleScreen) {
        paramGraphics.setColor(0);
        paramGraphics.drawString("el Busc\u00f3n", i / 2, 20, Graphics.HCENTER|Graphics.BOTTOM);
        paramGraphics.setColor(16777215);
        Vector localObject1 = new Vector();
        // Other titleIndex values, such as 4, leave the vector empty, so only the frame is drawn.
        switch (this.titleIndex)
        {
        case 5:
          localObject1 = wrapText(this.texts.getString(36));
          break;
        case 2:
          localObject1 = wrapText(this.texts.getString(30));
          break;
        case 1:
          localObject1 = wrapText(this.texts.getString(31));
          break;
        case 0:
          localObject1 = wrapText(this.texts.getString(29));
          break;
        case 3:
          localObject1 = wrapText(this.texts.getString(32));
        }

        for (i2 = 0; i2 < 9; i2++) {
          if (i2 < ((Vector)localObject1).size())
            paramGraphics.drawString((String)((Vector)localObject1).elementAt(i2), i / 2, 10 * i2 + 20 + 5, Graphics.HCENTER|Graphics.BOTTOM);
        }
        // Plays a clip on every repaint of this screen, chosen from the level in steps of ten:
        // level 23 gives 23 / 10 + 17 = 19.
        this.midlet.gameScreen.sounds.playClip(this.midlet.gameScreen.board.level / 10 + 17);

        drawFrame(this.titleIndex, paramGraphics);
      }
      else if (this.inList) {
        Vector localObject1 = wrapText(this.texts.getString(34));
        for (i2 = 0; i2 < 5; i2++) {
          if (this.pageIndex * 5 + i2 < ((Vector)localObject1).size())
            paramGraphics.drawString((String)((Vector)localObject1).elementAt(i2 + this.pageIndex * 5), i / 2, 10 * i2 + 10, Graphics.HCENTER|Graphics.BOTTOM);
          else {
            this.listEnd = true;
          }
        }
        // Frames 9 and 10 of the block sheet go in the bottom-left and bottom-right corners.
        this.midlet.gameScreen.blocks.sheet.drawFrame(paramGraphics, 9, 0, j - 16, 0);
        this.midlet.gameScreen.blocks.sheet.drawFrame(paramGraphics, 10, i - 16, j - 16, 0);
      }
      else if (this.inKeyHelp)
      {
        // Each action label gets the digit key that performs it appended.
        String[] localObject1 = new String[7];
        localObject1[0] = (this.texts.getString(19) + " 6");
        localObject1[1] = (this.texts.getString(20) + " 4");
        localObject1[2] = (this.texts.getString(21) + " 2");
        localObject1[3] = (this.texts.getString(22) + " 3");
        localObject1[4] = (this.texts.getString(23) + " 1");
        localObject1[5] = (this.texts.getString(24) + " 8");
        localObject1[6] = (this.texts.getString(25) + " 5");
        for (i2 = 0; i2 < 7; i2++) {
          paramGraphics.drawString(localObject1[i2], i / 2, 10 * i2 + 10, Graphics.HCENTER|Graphics.BOTTOM);
        }
        this.midlet.gameScreen.blocks.sheet.drawFrame(paramGraphics, 9, 0, j - 16, 0);
      }
      else if (this.inCredits)
      {
        String[] localObject1 = new String[14];
        localObject1[0] = this.midlet.getAppProperty("MIDlet-Name");
        localObject1[1] = " ";
        localObject1[2] = "Acme Games";
        localObject1[3] = "Design Team";
        localObject1[4] = " ";
        localObject1[5] = this.texts.getString(37);
        localObject1[6] = this.texts.getString(38);
        localObject1[7] = " ";
        localObject1[8] = this.texts.getString(39);
        localObject1[9] = this.texts.getString(40);
        localObject1[10] = "Acme Games";
        localObject1[11] = "Dev Works";
        localObject1[12] = " ";
        localObject1[13] = "www.acme-games.example";

        for (i2 = 0; i2 < 14; i2++) {
          // Lines whose baseline has risen to 10 or above are skipped, so text vanishes at the
          // top. After 30 paints the first line sits at -10, and once every line has passed the
          // screen stays empty until left is pressed.
          if (this.creditsY + 10 * i2 > 10)
            paramGraphics.drawString(localObject1[i2], i / 2, this.creditsY + 10 * i2, Graphics.HCENTER|Graphics.BOTTOM);
        }
        this.midlet.gameScreen.blocks.sheet.drawFrame(paramGraphics, 9, 0, j - 16, 0);
        this.creditsY -= 1;
      }
      else if (this.inLoad)
      {
        String[] localObject1 = new String[4];
        // The first stored number is shown plus one; loadGame passes it minus one to loadLevel.
        localObject1[0] = (this.texts.getString(26) + " " + Integer.toString(SaveData.loadNumbers()[0] + 1));
        localObject1[1] = (this.texts.getString(10) + " " + Integer.toString(SaveData.loadNumbers()[1]));
        localObject1[2] = (this.texts.getString(27) + " " + Integer.toString(SaveData.loadNumbers()[2]));
        localObject1[3] = (this.texts.getString(11) + " " + Integer.toString(SaveData.loadNumbers()[3]));

        for (i2 = 0; i2 < 4; i2++) {
          paramGraphics.drawString(localObject1[i2], i / 2, 10 + 10 * i2, Graphics.HCENTER|Graphics.BOTTOM);
        }
        this.midlet.gameScreen.blocks.sheet.drawFrame(paramGraphics, 9, 0, j - 16, 0);
        this.midlet.gameScreen.blocks.sheet.drawFrame(paramGraphics, 10, i - 16, j - 16, 0);
      }
      else if (this.inSaved)
      {
        // Same four values as the load screen, shifted down one row under the heading.
        paramGraphics.drawString(this.texts.getString(28), i / 2, 10, Graphics.HCENTER|Graphics.BOTTOM);
        String[] localObject1 = new String[4];
        localObject1[0] = (this.texts.getString(26) + " " + Integer.toString(SaveData.loadNumbers()[0] + 1));
        localObject1[1] = (this.texts.getString(10) + " " + Integer.toString(SaveData.loadNumbers()[1]));
        localObject1[2] = (this.texts.getString(27) + " " + Integer.toString(SaveData.loadNumbers()[2]));
        localObject1[3] = (this.texts.getString(11) + " " + Integer.toString(SaveData.loadNumbers()[3]));
        for (i2 = 0; i2 < 4; i2++) {
          paramGraphics.drawString(localObject1[i2], i / 2, 20 + 10 * i2, Graphics.HCENTER|Graphics.BOTTOM);
        }
        this.midlet.gameScreen.blocks.sheet.drawFrame(paramGraphics, 9, 0, j - 16, 0);
      }
      else
      {
        paramGraphics.setColor(16777215);

        if (this.gameUnderWay)
          cont1 = 0;
        if (this.gameUnderWay) {
          this.enabled[0] = true;
          this.enabled[7] = true;
          cont1 = 0;
        } else {
          this.enabled[0] = false;
          this.enabled[7] = false;
        }
        if (this.savedGameExists)
          this.enabled[8] = true;
        else {
          this.enabled[8] = false;
        }
        int kj = cont1;
        // The menu shows only the selected label, with the current on or off word appended for
        // sound (4) and vibration (5).
        Object localObject2 = this.labels[this.selected];
        if (this.selected == 4)
        {
          this.texts.getString(7);
          Object localObject4 = getToggleLabel(SaveData.readFlag(2));
          localObject2 = (String)localObject2 + " " + (String)localObject4;
        }
        if (this.selected == 5)
        {
          this.texts.getString(9);
          Object localObject4 = getToggleLabel(SaveData.readFlag(1));
          localObject2 = (String)localObject2 + " " + (String)localObject4;
        }
        // Nothing is drawn if the selected entry has been disabled, for example selected 0 when no
        // game is under way.
        if (this.enabled[this.selected]) {
          // Frame 2 is placed on each side of the label, whose width is estimated at 5 pixels a
          // character. Example: a 10-character label on a 101-wide screen puts the left frame at
          // 50-25-26 = -1 and the right at 50+25+9 = 84.
          this.midlet.gameScreen.blocks.sheet.drawFrame(paramGraphics, 2, i / 2 - ((String)localObject2).length() * 5 / 2 - 26, j / 2 + 9, 1);
          this.midlet.gameScreen.blocks.sheet.drawFrame(paramGraphics, 2, i / 2 + ((String)localObject2).length() * 5 / 2 + 9, j / 2 + 9, 0);
          paramGraphics.setClip(0, 0, 101, 80);
          paramGraphics.drawString((String)localObject2, i / 2, j / 2 + 21, Graphics.HCENTER|Graphics.BOTTOM);
        }
      }
    }
  }

  /**
   * Draws a picture built from 16-pixel sprite tiles using row paramInt of the table: columns 14
   * to 17 go down the left edge at x 0, 18 to 21 down the right edge at x 80, 7 to 13 across the
   * top, where values of 24 or more are skipped, and 0 to 6 along y 48.
   */
  private void drawFrame(int paramInt, Graphics paramGraphics) {

    byte[][] arrayOfByte = new byte[6][];
    int i = 7;
    int j = 4;
    int k = 0;
    int m = 0;
    int i2 = 0;
    arrayOfByte[0] = new byte[] { 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 8, 8, 8, 8, 8, 8, 8, 8, 8 };
    arrayOfByte[1] = new byte[] { 0, 13, 6, 6, 6, 14, 0, 24, 24, 24, 24, 24, 24, 24, 5, 11, 11, 11, 5, 11, 11, 11 };
    arrayOfByte[2] = new byte[] { 12, 12, 12, 12, 12, 12, 12, 0, 0, 0, 0, 0, 0, 0, 10, 10, 10, 10, 10, 10, 10, 10 };
    arrayOfByte[3] = new byte[] { 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 16, 16, 16, 16, 16, 16, 16, 16 };
    arrayOfByte[4] = new byte[] { 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22 };
    arrayOfByte[5] = new byte[] { 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22 };
    // Row 4 uses five columns and two rows shifted right by 12, and player frame 9 instead of 0.
    if (paramInt == 4)
    {
      i = 5;
      j = 2;
      k = 12;
      m = 9;
      int i1 = 1;
    }
    int n = 0;
    while (n < j) {
      this.midlet.gameScreen.board.sprites.drawFrame(paramGraphics, arrayOfByte[paramInt][(n + 14)], 0, n * 16 + k, 0);
      n++;
    }
    n = 0;
    while (n < j) {
      this.midlet.gameScreen.board.sprites.drawFrame(paramGraphics, arrayOfByte[paramInt][(n + 18)], 80, n * 16 + k, 0);

      n++;
    }
    n = 0;
    while (n < i) {
      if (arrayOfByte[paramInt][(n + 7)] < 24)
        this.midlet.gameScreen.board.sprites.drawFrame(paramGraphics, arrayOfByte[paramInt][(n + 7)], n * 16 + k, 0, 0);
      n++;
    }
    n = 0;
    while (n < i) {
      this.midlet.gameScreen.board.sprites.drawFrame(paramGraphics, arrayOfByte[paramInt][n], n * 16 + k, 48, 0);
      n++;
    }

    // The player's animation frame m is drawn last, on top of the tiles, at 40, 32.
    this.midlet.gameScreen.player.animator.drawFrame(paramGraphics, m, 40, 32, 0);
  }

  private void saveGame()
  {
    // Stores level, lives, arrows, score and the apple and money visibility flags in one call.
    SaveData.saveSettings(
      this.midlet.gameScreen.board.level, 
      this.midlet.gameScreen.player.lives, 
      this.midlet.gameScreen.player.arrows, 
      this.midlet.gameScreen.player.score, 
      this.midlet.gameScreen.blocks.appleVisible, 
      this.midlet.gameScreen.blocks.moneyVisible);
  }

  /**
   * Reached only from selectNext while the load screen is open.
   */
  private void loadGame() {

    // The level is set to the stored value minus one and passed to loadLevel.
    this.midlet.gameScreen.board.level = (SaveData.loadNumbers()[0] - 1);
    this.midlet.loadLevel(this.midlet.gameScreen.board.level);

    // The stats are assigned after loadLevel returns, so the saved values are what remain.
    this.midlet.gameScreen.player.lives = SaveData.loadNumbers()[1];
    this.midlet.gameScreen.player.arrows = SaveData.loadNumbers()[2];
    this.midlet.gameScreen.player.score = SaveData.loadNumbers()[3];

    // Flags 8 and 9 restore the apple and money visibility.
    this.midlet.gameScreen.blocks.appleVisible = SaveData.readFlag(8);

    this.midlet.gameScreen.blocks.moneyVisible = SaveData.readFlag(9);

    this.inLoad = false;
  }

  // Splits the text into lines of at most 15 characters, breaking at spaces
  private Vector wrapText(String paramString)
  {
    Vector localVector = new Vector();
    int i = 15;
    int j = 0;
    while (j < paramString.length()) {
      String str = new String();
      // Looks 15 characters ahead and walks back to the nearest space; the space is dropped and
      // the next line starts after it. Example "abc defgh ijklmno pq": k=15 walks back to the
      // space at 9, giving "abc defgh", then the rest fits. The tail is taken when k reaches
      // length-1, so the last line can be 16 characters.
      int k = j + i;
      if (k < paramString.length() - 1) {
        for (; paramString.charAt(k) != ' '; k--);
        localVector.addElement(paramString.substring(j, k));
        j = k + 1;
      } else {
        localVector.addElement(paramString.substring(j, paramString.length()));
        j = paramString.length();
      }
    }
    return localVector;
  }

  void startSplashTimer() {

    // Cancels any earlier timer before making a new one.
    if (this.timer != null) {
      this.timer.cancel();
    }
    this.timer = new Timer();
    TimerTask localTimerTask = new TimerTask() {
      // Runs on the timer thread after 4000 ms and reaches the private cancelSplash through the
      // static helpers.
      public void run() {
        if (MainCanvas.getTimer(MainCanvas.this) != null)
          MainCanvas.onSplashTimeout(MainCanvas.this);
      }
    };
    this.timer.schedule(localTimerTask, 4000L);
  }

  /**
   * Called by a key press or by the timeout; clears the logo mode so the next paint shows the
   * menu.
   */
  private void cancelSplash() {

    this.timer.cancel();
    this.showingLogo = false;
    repaint();
  }

  /**
   * Clears the 101 by 80 area to black, loads the logo resource on every call and centres it on
   * the canvas.
   */
  private void drawBusconImage(Graphics paramGraphics) {

    paramGraphics.setColor(0);
    paramGraphics.fillRect(0, 0, 101, 80);

    Object localObject = null;
    try {
      localObject = Image.createImage("/Plataforma3/buscon_3510i.png");
    }
    catch (IOException localIOException)
    {
    }

    paramGraphics.drawImage((Image)localObject, getWidth() / 2, getHeight() / 2, Graphics.HCENTER|Graphics.VCENTER);
  }

  /**
   * Loads the intro image on every call and centres it without clearing first.
   */
  private void drawSplash(Graphics paramGraphics) {

    Object localObject = null;
    try {
      localObject = Image.createImage("/Plataforma3/PRESPLASH.png");
    }
    catch (IOException localIOException)
    {
    }

    paramGraphics.drawImage((Image)localObject, getWidth() / 2, getHeight() / 2, Graphics.HCENTER|Graphics.VCENTER);
  }

  /**
   * Static accessor used by the anonymous TimerTask to check the current timer.
   */
  static Timer getTimer(MainCanvas paramJuegoCanvas)
  {
    return paramJuegoCanvas.timer;
  }

  /**
   * Static entry point for the TimerTask to end the logo screen.
   */
  static void onSplashTimeout(MainCanvas paramJuegoCanvas)
  {
    paramJuegoCanvas.cancelSplash();
  }
}
