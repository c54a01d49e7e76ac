// Stand-in for ZBar's Image: a camera frame of the given size and format, handed to ImageScanner.
package net.sourceforge.zbar;

public class Image
{
    private final int width;
    private final int height;
    private byte[] data;

    /**
     * The scanner reads the data as the "Y800" luminance plane, the only format the app passes.
     */
    public Image(int width, int height, String format)
    {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    int getWidth()
    {
        return width;
    }

    int getHeight()
    {
        return height;
    }

    byte[] getData()
    {
        return data;
    }
}
