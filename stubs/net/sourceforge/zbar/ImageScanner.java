// Stand-in for ZBar's ImageScanner: decodes the luminance plane of a "Y800" frame with ZXing.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner
{
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Map<Integer, Integer> config = new HashMap<>();
    private List<Symbol> results = new ArrayList<>();

    /**
     * Keeps the setting; symbology 0 means every kind of code, which is all ZXing is asked for here.
     */
    public void setConfig(int symbology, int config, int value)
    {
        this.config.put(config, value);
    }

    /**
     * Scans the frame and returns the number of symbols found; getResults then holds them.
     */
    public int scanImage(Image image)
    {
        results = new ArrayList<>();
        // "Y800" is the 8-bit luminance plane, which is also how an NV21 frame starts.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getData(), image.getWidth(),
                image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // ZXing has no line density: reading every line (density 1, ZBar's default) maps to trying harder.
        if (density(Config.X_DENSITY) == 1 || density(Config.Y_DENSITY) == 1)
        {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        try
        {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            results.add(new Symbol(result.getText()));
        }
        catch (ReaderException e)
        {
            // No code in this frame.
        }
        finally
        {
            reader.reset();
        }
        return results.size();
    }

    public SymbolSet getResults()
    {
        return new SymbolSet(results);
    }

    private int density(int key)
    {
        Integer value = config.get(key);
        return value == null ? 1 : value;
    }
}
