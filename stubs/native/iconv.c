/* Stand-in for the iconv shared library that ships with ZBar: empty, so System.loadLibrary("iconv") finds a library to load. */
