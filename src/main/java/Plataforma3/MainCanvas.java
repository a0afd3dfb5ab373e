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
  private final Plataforma3_2 midlet;
  private final StringTable   texts;
  public boolean gameUnderWay    = false;
  public boolean savedGameExists        = false;
  public int     selected    = 1;
  private int    pageIndex   = 0;
  private String[] labels    = new String[10];
  public boolean[] enabled   = new boolean[10];
  private boolean showingLogo = false;
  private boolean intro      = true;
  public boolean redraw      = true;
  private int    counter     = 0;
  private boolean inInstructions     = false;
  private boolean instructionsEnd    = false;
  private boolean inCredits  = false;
  private boolean inLoad     = false;
  private boolean inSaved    = false;
  private boolean inKeyHelp  = false;
  public boolean inTitleScreen    = false;
  public boolean inGameOver = false;
  public boolean inGameEnd   = false;
  public int     titleIndex = 0;
  boolean        soundOn   = false;
  boolean        vibrationOn   = false;
  private int    creditsY    = 0;
  RepaintLoop    ticker;
  Thread         animThread;
  private Timer  timer = new Timer();

  MainCanvas(Plataforma3_2 midlet, StringTable texts)
  {
    this.midlet = midlet;
    this.texts = texts;
    this.labels[0] = texts.getString(1);
    this.enabled[0] = false;
    this.labels[1] = texts.getString(3);
    this.enabled[1] = true;
    this.labels[2] = texts.getString(2);
    this.enabled[2] = true;
    this.labels[3] = texts.getString(6);
    this.enabled[3] = true;
    this.labels[4] = texts.getString(7);
    this.enabled[4] = true;
    this.labels[5] = texts.getString(9);
    this.enabled[5] = true;
    this.labels[6] = texts.getString(0);
    this.enabled[6] = true;
    this.labels[7] = texts.getString(16);
    this.enabled[7] = false;
    this.labels[8] = texts.getString(17);
    this.enabled[8] = true;
    this.labels[9] = texts.getString(41);
    this.enabled[9] = true;
    ticker = new RepaintLoop(this, 75);
    ticker.paused = true;
    this.animThread = new Thread(this.ticker);
    this.animThread.start();
  }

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

  public void keyPressed(int keyCode)
  {
    if (this.intro) {
      if (KEY_NUM5 == keyCode) {
        this.intro = false;
        this.showingLogo = true;
        startSplashTimer();
        repaint();
      }
    }
    else if (this.showingLogo) {
      cancelSplash();
    } else {
      if (this.inTitleScreen) {
        this.inTitleScreen = false;
        this.midlet.gameScreen.transitioning = false;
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
    repaint();
  }

  private void selectNext() {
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
    if ((!this.inInstructions) && (!this.inCredits) && (!this.inKeyHelp) && (!this.inSaved) && (!this.inLoad)) {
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
    if (this.inInstructions) {
      if (!this.instructionsEnd)
        this.pageIndex += 1;
      else {
        this.inInstructions = false;
        this.pageIndex = 0;
        this.instructionsEnd = false;
        this.redraw = true;
      }
    } else if (this.inLoad) {
      loadGame();
    }
  }

  private void selectPrevious()
  {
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
    if ((!this.inInstructions) && (!this.inCredits) && (!this.inKeyHelp) && (!this.inSaved) && (!this.inLoad)) {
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

    if (this.inInstructions) {
      if (this.pageIndex > 0) {
        this.pageIndex -= 1;
        this.instructionsEnd = false;
      } else {
        this.inInstructions = false;
        this.pageIndex = 0;
        this.instructionsEnd = false;
        this.redraw = true;
      }
    }
    if (this.inLoad) {
      this.inLoad = false;
      this.redraw = true;
    }
    if (this.inCredits) {
      this.inCredits = false;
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

  private void activateSelected()
  {
    if ((!this.inInstructions) && (!this.inCredits) && (!this.inLoad) && (!this.inSaved) && (!this.inKeyHelp)) {
      switch (this.selected)
      {
      case 0:
        this.midlet.showGameScreen();
        this.redraw = false;
        break;
      case 1:
        this.titleIndex = 0;
        this.midlet.gameScreen.board.level = 0;
        this.inTitleScreen = true;
        this.redraw = false;
        break;
      case 2:
        this.inInstructions = true;
        this.pageIndex = 0;
        this.redraw = false;
        break;
      case 3:
        this.inKeyHelp = true;
        this.redraw = false;
        break;
      case 4:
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
        this.creditsY = 20;
        this.ticker.paused = false;
        this.ticker.delayMs = 100;
        this.redraw = false;
        break;
      case 7:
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
    else if (this.inInstructions) {
      this.pageIndex = 0;
      this.instructionsEnd = false;
      this.inInstructions = false;
      this.redraw = true;
    }
  }

  String getToggleLabel(boolean on)
  {
    return this.texts.getString(on ? 5 : 4);
  }

  public void paint(Graphics g) {
    int width = getWidth();
    int height = getHeight();
    int line;

    refreshSavedGame();

    if (this.intro)
    {
      drawSplash(g);
    }
    else if (this.showingLogo)
    {
      drawBusconImage(g);
    }
    else
    {      
      g.setClip(0, 0, 101, 80);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      g.setColor(0);
      g.fillRect(0, 0, width, height);
      if (this.redraw)
        drawBusconImage(g);
      g.setColor(16777215);

      if (this.inGameEnd) 
      {
        Vector lines = wrapText(this.texts.getString(33));
        for (line = 0; line < 5; line++) {
          if (line < lines.size())
            g.drawString((String) lines.elementAt(line), width / 2, 10 * line + 20, Graphics.HCENTER|Graphics.BOTTOM);
        }
      }
      else if (this.inGameOver) {
        g.setColor(0);
        g.drawString("el Busc\u00f3n", width / 2, 20, Graphics.HCENTER|Graphics.BOTTOM);
        g.setColor(16777215);
        g.drawString(this.texts.getString(35), width / 2, 34, Graphics.HCENTER|Graphics.BOTTOM);
        drawFrame(4, g);
      }
      else if (this.inTitleScreen) {
        g.setColor(0);
        g.drawString("el Busc\u00f3n", width / 2, 20, Graphics.HCENTER|Graphics.BOTTOM);
        g.setColor(16777215);
        Vector lines = new Vector();
        switch (this.titleIndex)
        {
        case 5:
          lines = wrapText(this.texts.getString(36));
          break;
        case 2:
          lines = wrapText(this.texts.getString(30));
          break;
        case 1:
          lines = wrapText(this.texts.getString(31));
          break;
        case 0:
          lines = wrapText(this.texts.getString(29));
          break;
        case 3:
          lines = wrapText(this.texts.getString(32));
        }

        for (line = 0; line < 9; line++) {
          if (line < lines.size())
            g.drawString((String) lines.elementAt(line), width / 2, 10 * line + 20 + 5, Graphics.HCENTER|Graphics.BOTTOM);
        }
        this.midlet.gameScreen.sounds.playClip(this.midlet.gameScreen.board.level / 10 + 17);

        drawFrame(this.titleIndex, g);
      }
      else if (this.inInstructions) {
        Vector lines = wrapText(this.texts.getString(34));
        for (line = 0; line < 5; line++) {
          if (this.pageIndex * 5 + line < lines.size())
            g.drawString((String) lines.elementAt(line + this.pageIndex * 5), width / 2, 10 * line + 10, Graphics.HCENTER|Graphics.BOTTOM);
          else {
            this.instructionsEnd = true;
          }
        }
        this.midlet.gameScreen.items.sheet.drawFrame(g, 9, 0, height - 16, 0);
        this.midlet.gameScreen.items.sheet.drawFrame(g, 10, width - 16, height - 16, 0);
      }
      else if (this.inKeyHelp)
      {
        String[] lines = new String[7];
        lines[0] = (this.texts.getString(19) + " 6");
        lines[1] = (this.texts.getString(20) + " 4");
        lines[2] = (this.texts.getString(21) + " 2");
        lines[3] = (this.texts.getString(22) + " 3");
        lines[4] = (this.texts.getString(23) + " 1");
        lines[5] = (this.texts.getString(24) + " 8");
        lines[6] = (this.texts.getString(25) + " 5");
        for (line = 0; line < 7; line++) {
          g.drawString(lines[line], width / 2, 10 * line + 10, Graphics.HCENTER|Graphics.BOTTOM);
        }
        this.midlet.gameScreen.items.sheet.drawFrame(g, 9, 0, height - 16, 0);
      }
      else if (this.inCredits)
      {
        String[] lines = new String[14];
        lines[0] = this.midlet.getAppProperty("MIDlet-Name");
        lines[1] = " ";
        lines[2] = "Acme Games";
        lines[3] = "Design Team";
        lines[4] = " ";
        lines[5] = this.texts.getString(37);
        lines[6] = this.texts.getString(38);
        lines[7] = " ";
        lines[8] = this.texts.getString(39);
        lines[9] = this.texts.getString(40);
        lines[10] = "Acme Games";
        lines[11] = "Dev Works";
        lines[12] = " ";
        lines[13] = "www.acme-games.example";

        for (line = 0; line < 14; line++) {
          if (this.creditsY + 10 * line > 10)
            g.drawString(lines[line], width / 2, this.creditsY + 10 * line, Graphics.HCENTER|Graphics.BOTTOM);
        }
        this.midlet.gameScreen.items.sheet.drawFrame(g, 9, 0, height - 16, 0);
        this.creditsY -= 1;
      }
      else if (this.inLoad)
      {
        String[] lines = new String[4];
        lines[0] = (this.texts.getString(26) + " " + Integer.toString(SaveData.loadNumbers()[0] + 1));
        lines[1] = (this.texts.getString(10) + " " + Integer.toString(SaveData.loadNumbers()[1]));
        lines[2] = (this.texts.getString(27) + " " + Integer.toString(SaveData.loadNumbers()[2]));
        lines[3] = (this.texts.getString(11) + " " + Integer.toString(SaveData.loadNumbers()[3]));

        for (line = 0; line < 4; line++) {
          g.drawString(lines[line], width / 2, 10 + 10 * line, Graphics.HCENTER|Graphics.BOTTOM);
        }
        this.midlet.gameScreen.items.sheet.drawFrame(g, 9, 0, height - 16, 0);
        this.midlet.gameScreen.items.sheet.drawFrame(g, 10, width - 16, height - 16, 0);
      }
      else if (this.inSaved)
      {
        g.drawString(this.texts.getString(28), width / 2, 10, Graphics.HCENTER|Graphics.BOTTOM);
        String[] lines = new String[4];
        lines[0] = (this.texts.getString(26) + " " + Integer.toString(SaveData.loadNumbers()[0] + 1));
        lines[1] = (this.texts.getString(10) + " " + Integer.toString(SaveData.loadNumbers()[1]));
        lines[2] = (this.texts.getString(27) + " " + Integer.toString(SaveData.loadNumbers()[2]));
        lines[3] = (this.texts.getString(11) + " " + Integer.toString(SaveData.loadNumbers()[3]));
        for (line = 0; line < 4; line++) {
          g.drawString(lines[line], width / 2, 20 + 10 * line, Graphics.HCENTER|Graphics.BOTTOM);
        }
        this.midlet.gameScreen.items.sheet.drawFrame(g, 9, 0, height - 16, 0);
      }
      else
      {
        g.setColor(16777215);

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
        String label = this.labels[this.selected];
        if (this.selected == 4)
        {
          label = label + " " + getToggleLabel(SaveData.readFlag(2));
        }
        if (this.selected == 5)
        {
          label = label + " " + getToggleLabel(SaveData.readFlag(1));
        }
        if (this.enabled[this.selected]) {
          this.midlet.gameScreen.items.sheet.drawFrame(g, 2, width / 2 - label.length() * 5 / 2 - 26, height / 2 + 9, 1);
          this.midlet.gameScreen.items.sheet.drawFrame(g, 2, width / 2 + label.length() * 5 / 2 + 9, height / 2 + 9, 0);
          g.setClip(0, 0, 101, 80);
          g.drawString(label, width / 2, height / 2 + 21, Graphics.HCENTER|Graphics.BOTTOM);
        }
      }
    }
  }

  private void drawFrame(int screen, Graphics g) {
    byte[][] tiles = new byte[6][];
    int columns = 7;
    int rows = 4;
    int offset = 0;
    int playerFrame = 0;
    tiles[0] = new byte[] { 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 8, 8, 8, 8, 8, 8, 8, 8, 8 };
    tiles[1] = new byte[] { 0, 13, 6, 6, 6, 14, 0, 24, 24, 24, 24, 24, 24, 24, 5, 11, 11, 11, 5, 11, 11, 11 };
    tiles[2] = new byte[] { 12, 12, 12, 12, 12, 12, 12, 0, 0, 0, 0, 0, 0, 0, 10, 10, 10, 10, 10, 10, 10, 10 };
    tiles[3] = new byte[] { 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 16, 16, 16, 16, 16, 16, 16, 16 };
    tiles[4] = new byte[] { 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22 };
    tiles[5] = new byte[] { 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22 };
    if (screen == 4)
    {
      columns = 5;
      rows = 2;
      offset = 12;
      playerFrame = 9;
    }
    int n = 0;
    while (n < rows) {
      this.midlet.gameScreen.board.sprites.drawFrame(g, tiles[screen][(n + 14)], 0, n * 16 + offset, 0);
      n++;
    }
    n = 0;
    while (n < rows) {
      this.midlet.gameScreen.board.sprites.drawFrame(g, tiles[screen][(n + 18)], 80, n * 16 + offset, 0);

      n++;
    }
    n = 0;
    while (n < columns) {
      if (tiles[screen][(n + 7)] < 24)
        this.midlet.gameScreen.board.sprites.drawFrame(g, tiles[screen][(n + 7)], n * 16 + offset, 0, 0);
      n++;
    }
    n = 0;
    while (n < columns) {
      this.midlet.gameScreen.board.sprites.drawFrame(g, tiles[screen][n], n * 16 + offset, 48, 0);
      n++;
    }

    this.midlet.gameScreen.player.animator.drawFrame(g, playerFrame, 40, 32, 0);
  }

  private void saveGame()
  {
    SaveData.saveSettings(
      this.midlet.gameScreen.board.level, 
      this.midlet.gameScreen.player.lives, 
      this.midlet.gameScreen.player.arrows, 
      this.midlet.gameScreen.player.score, 
      this.midlet.gameScreen.items.appleVisible, 
      this.midlet.gameScreen.items.moneyVisible);
  }

  private void loadGame() {
    this.midlet.gameScreen.board.level = (SaveData.loadNumbers()[0] - 1);
    this.midlet.loadLevel(this.midlet.gameScreen.board.level);

    this.midlet.gameScreen.player.lives = SaveData.loadNumbers()[1];
    this.midlet.gameScreen.player.arrows = SaveData.loadNumbers()[2];
    this.midlet.gameScreen.player.score = SaveData.loadNumbers()[3];

    this.midlet.gameScreen.items.appleVisible = SaveData.readFlag(8);

    this.midlet.gameScreen.items.moneyVisible = SaveData.readFlag(9);

    this.inLoad = false;
  }

  // Splits the text into lines of at most 15 characters, breaking at spaces
  private Vector wrapText(String text)
  {
    Vector lines = new Vector();
    int maxLength = 15;
    int start = 0;
    while (start < text.length()) {
      int end = start + maxLength;
      if (end < text.length() - 1) {
        for (; text.charAt(end) != ' '; end--);
        lines.addElement(text.substring(start, end));
        start = end + 1;
      } else {
        lines.addElement(text.substring(start, text.length()));
        start = text.length();
      }
    }
    return lines;
  }

  void startSplashTimer() {
    if (this.timer != null) {
      this.timer.cancel();
    }
    this.timer = new Timer();
    TimerTask task = new TimerTask() {
      public void run() {
        if (MainCanvas.this.timer != null)
          cancelSplash();
      }
    };
    this.timer.schedule(task, 4000L);
  }

  private void cancelSplash() {
    this.timer.cancel();
    this.showingLogo = false;
    repaint();
  }

  private void drawBusconImage(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 0, 101, 80);

    Image image = null;
    try {
      image = Image.createImage("/Plataforma3/buscon_3510i.png");
    }
    catch (IOException e)
    {
    }

    g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER|Graphics.VCENTER);
  }

  private void drawSplash(Graphics g) {
    Image image = null;
    try {
      image = Image.createImage("/Plataforma3/PRESPLASH.png");
    }
    catch (IOException e)
    {
    }

    g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER|Graphics.VCENTER);
  }
}
