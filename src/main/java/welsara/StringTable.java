/*
 * Fills ten static string fields once, when the class loads, by decoding chunks from two source
 * strings into a ten-slot array, then copying slots to fields in a fixed order.
 */
package welsara;

final class StringTable {
	protected static transient String stringE = null;
	protected static transient String stringC = null;
	protected static transient String stringI = null;
	protected static transient String stringD = null;
	protected static transient String stringG = null;
	protected static transient String stringB = null;
	protected static transient String stringA = null;
	protected static transient String stringH = null;
	protected static transient String stringF = null;
	protected static transient String stringJ = null;
	protected static transient String blank = "";
	protected static transient String blank1 = "";
	protected static transient String blank2 = "";
	
	static {
		String[] strings = new String[10];
		// Slots that no chunk writes stay as empty strings, not null.
		java.util.Arrays.fill(strings, "");
		int index = 0;
		String cipher = "";
		int length = cipher.length();
		char chunkSize = 9;
		int position = -1;
		int key = 21;
		boolean secondPart = false;
		while (length > 0) {
			position++;
			// position starts at -1 and is bumped first, so each chunk begins one character past
			// the length character that came before it.
			String slice = cipher.substring(position, position + chunkSize);
			
			char[] value = slice.toCharArray();
			int dataIter = 0;
			// each character is XORed with the part's key and a rotating seven-entry mask
			do {
				value[dataIter] = (char) (key ^ value[dataIter] ^ (int) (dataIter % 7 == 6 ? 29 :
					dataIter % 7 == 5 ? 45 :
					dataIter % 7 == 4 ? 50 :
					dataIter % 7 == 3 ? 112 :
					dataIter % 7 == 2 ? 88 :
					dataIter % 7 == 1 ? 85 : 114));
				dataIter++;
			} while (dataIter < value.length);
			
			// Interned so equal decoded strings share one instance; more than ten chunks would
			// overflow the array.
			strings[index++] = new String(value).intern();
			position += chunkSize;
			if (position < length) {
				// The character right after a chunk gives the next chunk's length.
				chunkSize = cipher.charAt(position);
				continue;
			}
			// After the second part the loop ends; after the first, the state resets to walk the
			// second part with its own first chunk size and key.
			if (secondPart) {
				break;
			}
			cipher = "";
			length = cipher.length();
			chunkSize = 15;
			position = -1;
			key = 90;
			secondPart = true;
		}
		
		// Fields take slots in a permuted order, so reordering chunks changes which field receives
		// which string.
		stringE = strings[1];
		stringC = strings[4];
		stringI = strings[3];
		stringD = strings[9];
		stringG = strings[6];
		stringB = strings[2];
		stringA = strings[8];
		stringH = strings[0];
		stringF = strings[7];
		stringJ = strings[5];
	}
}
