package Plataforma3;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
    Imagen usando pixeles de 12 bits.
 */
public class SpriteSheet
{
    // Cuadros en los que se divide la imagen.
    private Image frameImage;
    /**
     * Frames are pre-extracted as row-major 4444 ARGB pixel arrays of width*height.
     */
    private int frameCount;
    /**
     * Decimal digits that nextFrame steps through. Each must be a valid index into pixels.
     */
    private String frameOrder;
    private int frameWidth;
    private int frameHeight;

    // Manejo de los cuadros.
    private int currentIndex = 0;
    private int frameLimit = 1;
    /**
     * The frame drawFrame uses when given -1.
     */
    private int currentFrame = this.currentIndex;

    // Almacenar los frames.
    private short[][] pixels;

    /**
     * Without a sequence, frames are read left to right from firstRow, wrapping after cols. With
     * one, each byte is a cell counted from row 0: column n % cols, row n / cols. Example: cols 4,
     * n 6 gives column 2, row 1.
     */
    public SpriteSheet(Image sheet,
                       int cols,
                       int frames,
                       int firstRow,
                       int width,
                       int height,
                       String order,
                       byte[] sequence)
    {
        // Valores internos.
        int col = 0;
        int row = firstRow;

        // Cargar los datos.
        this.frameOrder = order;
        this.frameWidth = width;
        this.frameHeight = height;

        // Verificar si se esta usando una secuencia.
        if (sequence == null)
        {
            // Obtener la cantidad de cuadros.
            this.frameCount = frames;

            // Asignar el arreglo de cuadros.
            this.pixels = new short[this.frameCount][this.frameWidth * this.frameHeight];

            // Bucle principal.
            for (int i = 0; i < this.frameCount; i++)
            {
                // Generar la imagen a dibujar.
                this.frameImage = DirectUtils.createImage(this.frameWidth, this.frameHeight, 0);

                // Generar los gráficos.
                Graphics grt = this.frameImage.getGraphics();

                // Dibujar el frame.
                grt.drawImage(sheet,
                        -(this.frameWidth * col),
                        -(this.frameHeight * row),
                        Graphics.TOP | Graphics.LEFT);

                // Almacenar los pixeles.
                DirectUtils.getDirectGraphics(grt).getPixels(this.pixels[i],
                        0,
                        this.frameWidth,
                        0, 0,
                        this.frameWidth,
                        this.frameHeight,
                        DirectGraphics.TYPE_USHORT_4444_ARGB);

                // Actualizar el cuadro.
                col++;

                if (col == cols)
                {
                    col = 0;
                    row++;
                }
            }
        }
        else
        {
            // Obtener la cantidad de cuadros.
            this.frameCount = sequence.length;

            // Asignar el arreglo de cuadros.
            this.pixels = new short[this.frameCount][this.frameWidth * this.frameHeight];

            // Bucle principal.
            for (int i = 0; i < this.frameCount; i++)
            {
                // Generar la imagen a dibujar.
                this.frameImage = DirectUtils.createImage(this.frameWidth, this.frameHeight, 0);

                // Generar los gráficos.
                Graphics grt = this.frameImage.getGraphics();

                // Dibujar el frame.
                grt.drawImage(sheet,
                        -(this.frameWidth * (sequence[i] % cols)),
                        -(this.frameHeight * (sequence[i] / cols)),
                        Graphics.TOP | Graphics.LEFT);

                // Almacenar los pixeles.
                DirectUtils.getDirectGraphics(grt).getPixels(this.pixels[i],
                        0,
                        this.frameWidth,
                        0, 0,
                        this.frameWidth,
                        this.frameHeight,
                        DirectGraphics.TYPE_USHORT_4444_ARGB);
            }
        }
    }

    /**
     * Length of frameOrder, not frameCount.
     */
    public int getSequenceLength()
    {
        // Obtener la longitud de los cuadros.
        return this.frameOrder.length();
    }

    /**
     * Takes a pixel index directly, bypassing frameOrder. The next nextFrame treats this value as
     * a position in frameOrder.
     */
    public void setFrame(int frame)
    {
        // Definir el cuadro actual.
        this.currentIndex = frame;
        this.currentFrame = this.currentIndex;
    }

    public void nextFrame()
    {
        // Ascender al proximo cuadro.
        this.currentIndex++;

        // Reiniciar el cuadro actual.
        if (this.currentIndex >= getSequenceLength())
        {
            this.currentIndex = 0;
        }

        // Definir el cuadro como un numero.
        this.currentFrame = Character.digit(this.frameOrder.charAt(this.currentIndex), 10);
    }

    /**
     * -1 draws currentFrame. Any non-zero mirror flips horizontally. Transparency in the alpha
     * channel is honoured.
     */
    public void drawFrame(Graphics graphics, int frameOverride, int x, int y, int mirror)
    {
        // Obtener el flag de mirror.
        int flags = 0;

        if (mirror != 0)
        {
            flags = DirectGraphics.FLIP_HORIZONTAL;
        }

        // Cargar la imagen.
        DirectGraphics grt = DirectUtils.getDirectGraphics(graphics);

        // Definir los cuadros.
        if (frameOverride == -1)
        {
            frameOverride = this.currentFrame;
        }

        // Dibujar los pixeles.
        grt.drawPixels(this.pixels[frameOverride], true, 0, this.frameWidth, x, y,
                this.frameWidth, this.frameHeight, flags, DirectGraphics.TYPE_USHORT_4444_ARGB);
    }
}
