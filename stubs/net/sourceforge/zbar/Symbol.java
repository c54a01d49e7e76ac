// Stand-in for ZBar's Symbol: one code found by ImageScanner, with its decoded text.
package net.sourceforge.zbar;

public class Symbol
{
    private final String data;

    Symbol(String data)
    {
        this.data = data;
    }

    public String getData()
    {
        return data;
    }
}
