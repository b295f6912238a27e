/*
 * Formats outgoing text for a command sender and supplies small helpers for commands. sendMessage
 * cuts the text to length and looks for marked segments that run up to a word ending in '}'.
 * Permitted senders then get a JSON payload built from those segments, and everyone else gets the
 * text with the segments removed. The marker, JSON keys, permission name and the argument mappings
 * in appendArgument all come from decryptString, which decodes entries of a static table on first
 * use and caches them. Failures reach the user by ReplyException, thrown from throwReply, which
 * requireNotNull and throwNullMessage both call.
 */
package welsara;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

final class MessageFormatter {
	/**
	 * The static initializer sets this to true before the table is decoded. resolveText consults
	 * the alternate name only while it is true, and setInitialized can change it at any time.
	 */
	private static transient boolean initialized;

/**
 * Source table of 24 entries, indexed by what decryptString computes from an id. The static
 * initializer pre-fills it, so no slot is null.
 */
private static final transient String[] encryptedStrings;
/**
 * Lazy cache parallel to encryptedStrings. A null slot means that index has not been decoded yet;
 * decryptString fills it once and returns the same interned string afterwards.
 */
private static final transient String[] decryptedCache;

	/**
	 * Both regex accessors delegate to BaseCommand's shared instances, so this class holds no
	 * regex of its own.
	 */
	public final Regex getNonDigits() {
		return BaseCommand.getNonDigits();
	}

	public final Regex getDigits() {
		return BaseCommand.getDigits();
	}

	public final void sendMessage(CommandSender2 sender, CharSequence message) {
		// An empty message sends nothing, not even an empty line.
		if((message.length() == 0 ? true : false)) {
			return;
		}

		String text = message.toString();
		// Text longer than 4096 chars is cut before parsing, so a segment whose closing word lies
		// past that point is treated as unclosed.
		if(text.length() > 4096) {
			text = text.substring(0, 4096);
		}

		// Only text containing the marker is parsed. Other text goes straight to
		// sender.sendMessage, unchanged apart from truncation.
		if(StringFunctions.contains(text, decryptString(-31611, 28054), false, 2, null)) {
			List words = StringFunctions.split(text, new String[]{" "}, false, 0, 6, null);
			ArrayList remaining = new ArrayList();
			remaining.addAll(words);
			// markerIndex is where the current segment starts within remaining, and removeCount is
			// how many words it spans, marker included. collecting is true inside an open segment,
			// and closed records that at least one segment was ended by '}'.
			int markerIndex = 0;
			int removeCount = 1;
			boolean collecting = false;
			boolean closed = false;
			ArrayList collected = new ArrayList();
			Iterator iterator = words.iterator();
			int position = 0;
			while(iterator.hasNext()) {
				String word = (String) iterator.next();
				int wordIndex = position++;
				if(StringFunctions.startsWith(word, decryptString(-31611, 28054), false, 2, null)) {
					// a segment before this one leaves the plain text first, so the count below is this segment's alone
					if(collecting || closed) {
						remaining.subList(markerIndex, markerIndex + removeCount).clear();
						removeCount = 1;
					}
					collecting = true;
					// Subtracting the words already removed turns an index in words into an index
					// in remaining. For example, a marker at word 6, after a three-word segment
					// was cleared, lands at 6 - 3 = 3.
					markerIndex = wordIndex - (words.size() - remaining.size());
					// The marker word itself is neither collected nor kept in the plain text.
					continue;
				}

				if(!collecting) {
					continue;
				}

				// every word after the marker is removed from the plain text as well
				removeCount++;
				// A word ending in '}' closes the segment unless it also starts with '{', in which
				// case it is collected as ordinary text. For example, hi M a b} bye, with M
				// starting with the marker, collects a and b and ends with removeCount 3.
				if(StringFunctions.endsWithChar(word, '}', false, 2, null)
						&& !StringFunctions.startsWithChar(word, '{', false, 2, null)) {
					String inner = StringFunctions.substringBefore(word, '}', null, 2, null);
					// A blank remainder, as with a lone }, adds nothing to the collected words.
					if(!StringFunctions.isBlank(inner)) {
						collected.add(inner);
					}

					// After a close, words are ignored until the next marker because collecting is
					// false again.
					collecting = false;
					closed = true;
					continue;
				}

				collected.add(word);
			}

			// The last segment is not cleared inside the loop, so its words are removed here at
			// markerIndex, once per step of the range. Each removal shifts later words left, which
			// is why the index stays fixed.
			Iterator range = IndexRange.of(0, removeCount).iterator();
			while(range.hasNext()) {
				((Cursor)range).nextIndex();
				remaining.remove(markerIndex);
			}

			// Both lists are joined with single spaces. The plain text is what senders get when no
			// JSON is sent.
			String plainText = CollectionUtils.joinToString(remaining, " ", null, null, 0, null, null, 62, null);
			String collectedText = CollectionUtils.joinToString(collected, " ", null, null, 0, null, null, 62, null);
			// The payload nests inner under one fixed key of outer, beside the plain text. inner
			// pairs one fixed key and value with the collected words, and every key and fixed
			// value comes from decryptString.
			Map inner = new JSONObject();
			inner.put(decryptString(-31599, -10677), decryptString(-31615, -28187));
			inner.put(decryptString(-31586, -8114), collectedText);
			Map outer = new JSONObject();
			outer.put(decryptString(-31597, 10475), plainText);
			outer.put(decryptString(-31591, 26881), inner);
			String json = String.valueOf(outer);
			// Without a closed segment the JSON is discarded and the truncated original text is
			// sent, markers included.
			if(closed) {
				// Senders lacking the permission get the plain text with the segments stripped
				// instead of the JSON.
				if(SenderChecks.hasPermission(sender, decryptString(-31614, -2080), false, 2, null)) {
					sender.sendJson(json);
					return;
				}

				text = plainText;
			}
		}

		sender.sendMessage(text);
	}

	@Experimental
	public final String joinWithSeparator(Object[] values, String separator, int start, int end) {
		String separatorText;
		if((separator == null)) {
			separatorText = "";
		}
		else {
			separatorText = separator;
		}

		int count = end - start;
		if(count <= 0) {
			return "";
		}

		// Capacity is guessed from the first element's length, or 16 if it is null, plus the
		// separator, times the count. The example above reserves 3 * (1 + 1) = 6 chars; this only
		// sizes the buffer and does not change the result.
		int itemLength = 16;
		if(values[start] != null) {
			itemLength = String.valueOf(values[start]).length();
		}

		StringBuilder builder = new StringBuilder(count * (separatorText.length() + itemLength));
		int index;
		for(index = start; index < end; ++index) {
			if(index > start) {
				builder.append(separatorText);
			}

			if(values[index] != null) {
				builder.append(values[index]);
			}
		}

		return builder.toString();
	}

	@Experimental
	public static final String joinWithSeparator$default(MessageFormatter formatter, Object[] values, String separator, int start, int end, int mask, Object unused) {
		if((mask & 4) != 0) {
			start = 0;
		}

		if((mask & 8) != 0) {
			end = values.length;
		}

		return formatter.joinWithSeparator(values, separator, start, end);
	}

	/**
	 * A null value throws ReplyException carrying message, and a non-null value returns normally.
	 * The throw null is never reached because throwReply does not return.
	 */
	public final void requireNotNull(Object value, CharSequence message) {
		if(value == null) {
			this.throwReply(message);
			throw null;
		}
	}

	/**
	 * Always ends in ReplyException. The Void return type lets callers use it where an expression
	 * is expected.
	 */
	public final Void throwNullMessage(CharSequence message) {
		this.throwReply(message);
		throw null;
	}

	/**
	 * Returns a copy of args one slot longer. A known name, after prefix stripping, puts its
	 * mapped value in the new last slot, and otherwise that slot is empty. If the second prefix
	 * matched and no mapping applies, the original args array is returned instead of the copy.
	 */
	public final String[] appendArgument(String name, String[] args) {
		String value = name;
		int length = args.length;
		String[] result = new String[length + 1];
		System.arraycopy(args, 0, result, 0, length);
		// When the first prefix matches, the first four characters are dropped before the second
		// prefix and the mapping are checked.
		boolean hasFirstPrefix = StringFunctions.startsWith(value, decryptString(-31592, -28535), false, 2, null);
		if(hasFirstPrefix) {
			value = value.substring(4);
		}

		boolean hasSecondPrefix = StringFunctions.startsWith(value, decryptString(-31600, -5079), false, 2, null);
		if(hasSecondPrefix) {
			value = value.substring(decryptString(-31600, -5079).length());
		}

		// known names map to a fixed extra argument
		String mapped = null;
		// hashCode picks the candidate case cheaply, and equals confirms it because different
		// strings can share a hash. A hash match with unequal text leaves mapped null.
		switch(value.hashCode()) {
			case 111426262:
				if(value.equals(decryptString(-31612, -9759))) {
					mapped = decryptString(-31613, -9696);
				}
				break;
			case 100403592:
				if(value.equals(decryptString(-31598, 8788))) {
					mapped = decryptString(-31587, 4775);
				}
				break;
			case 3641990:
				if(value.equals(decryptString(-31590, 14883))) {
					mapped = decryptString(-31589, 29959);
				}
				break;
			case 3363353:
				if(value.equals(decryptString(-31610, 3076))) {
					mapped = decryptString(-31595, 31150);
				}
				break;
			case -840127329:
				if(value.equals(decryptString(-31593, -5555))) {
					mapped = decryptString(-31594, -30404);
				}
				break;
			case -840405966:
				if(value.equals(decryptString(-31585, 28554))) {
					mapped = decryptString(-31596, -5966);
				}
				break;
			case -1182108736:
				if(value.equals(decryptString(-31609, -8397))) {
					mapped = decryptString(-31616, -20302);
				}
				break;
			default:
				break;
		}

		if(mapped != null) {
			result[length] = mapped;
		}
		else if(hasSecondPrefix) {
			return args;
		}
		else {
			result[length] = "";
		}

		if(hasFirstPrefix) {
			result[length] = StringConcat.concat(result[length], "");
		}

		return result;
	}

	/**
	 * Uses the alternate name only when the static flag is set and the sender reports isAlternate,
	 * and getName otherwise. The static initializer sets the flag, so the alternate path is live
	 * unless setInitialized(false) is called.
	 */
	public final String resolveText(CommandSender2 sender) {
		String text;
		if(MessageFormatter.isInitialized() && sender.isAlternate()) {
			text = sender.getAlternateName();
		}
		else {
			text = sender.getName();
		}

		return text;
	}

	/**
	 * Always throws, wrapping value in a ReplyException. The Void return type lets callers write
	 * it as an expression or after throw.
	 */
	public final Void throwReply(Object value) {
		throw new ReplyException(value);
	}

	// Decodes the packed string table used by decryptString.
	static {
		// Slots are pre-filled so an index the packed data does not reach still holds a non-null
		// string, and the flag is set before decoding starts. Each chunk's length comes from the
		// char after the previous chunk, starting at 3. Each char is XORed with key ^ mask, where
		// mask cycles through seven values by index % 7, and the loop runs only while packedLength
		// is positive.
		String[] strings = new String[24];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = 3;
		int position = -1;
		MessageFormatter.setInitialized(true);
		outer:
		while(packedLength > 0) {
			int key = 71;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int mode = -1;
			while(true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch(index % 7) {
						case 0:
							mask = 81;
							break;
						case 1:
							mask = 41;
							break;
						case 2:
							mask = 82;
							break;
						case 3:
							mask = 39;
							break;
						case 4:
							mask = 85;
							break;
						case 5:
							mask = 102;
							break;
						default:
							mask = 41;
							break;
					}

					chars[index] = ((char)(chars[index] ^ (key ^ mask)));
					++index;
				} while(index < chars.length);

				String decoded = new String(chars).intern();
				switch(mode) {
					case 0:
						strings[count++] = decoded;
						if((position += chunkLength) < packedLength) {
							chunkLength = packed.charAt(position);
							break;
						}

						break outer;
					default:
						strings[count++] = decoded;
						if((position += chunkLength) < packedLength) {
							chunkLength = packed.charAt(position);
							continue outer;
						}

						packed = "";
						packedLength = "".length();
						chunkLength = 24;
						position = -1;
						break;
				}

				key = 68;
				position++;
				chunk = packed.substring(position, position + chunkLength);
				mode = 0;
			}
		}
		encryptedStrings = strings;
		// The cache has the same size as the table and starts all null, so each index is decoded
		// on its first request.
		decryptedCache = new String[24];
	}

/**
 * The holder argument is not used; construction just delegates to the private constructor.
 */
public MessageFormatter(Holder holder) {
	this();
}

private MessageFormatter() {
}

public static final void setInitialized(boolean value) {
	MessageFormatter.initialized = value;
}

public static final boolean isInitialized() {
	return MessageFormatter.initialized;
}

public static final boolean isUninitialized() {
	if(!MessageFormatter.isInitialized()) {
		return true;
	}

	return false;
}

private static final ReplyException wrapException(ReplyException exception) {
	return exception;
}

/**
 * Maps id to a table index by XOR with -31596 under a 16-bit mask. For example, id -31611 gives
 * 31610 ^ 31595 = 17, and every id used in this class maps inside 0 to 23. Only the first call for
 * an index decodes, so key matters only then; later calls return the cached string.
 */
private static final String decryptString(int id, int key) {
	int index = (id ^ -31596) & 65535;
	if(MessageFormatter.decryptedCache[index] == null) {
		char[] chars = MessageFormatter.encryptedStrings[index].toCharArray();
		int seed;
		// The low byte of the first char picks a seed from a fixed 256-way table. An entry with no
		// chars uses the case 0 seed.
		switch(chars.length == 0 ? 0 : chars[0] & 0xff) {
			case 0: seed = 210; break;
			case 1: seed = 139; break;
			case 2: seed = 42; break;
			case 3: seed = 130; break;
			case 4: seed = 216; break;
			case 5: seed = 33; break;
			case 6: seed = 0; break;
			case 7: seed = 108; break;
			case 8: seed = 134; break;
			case 9: seed = 103; break;
			case 10: seed = 224; break;
			case 11: seed = 158; break;
			case 12: seed = 127; break;
			case 13: seed = 132; break;
			case 14: seed = 141; break;
			case 15: seed = 243; break;
			case 16: seed = 250; break;
			case 17: seed = 14; break;
			case 18: seed = 157; break;
			case 19: seed = 185; break;
			case 20: seed = 206; break;
			case 21: seed = 188; break;
			case 22: seed = 56; break;
			case 23: seed = 49; break;
			case 24: seed = 208; break;
			case 25: seed = 121; break;
			case 26: seed = 48; break;
			case 27: seed = 135; break;
			case 28: seed = 2; break;
			case 29: seed = 129; break;
			case 30: seed = 214; break;
			case 31: seed = 32; break;
			case 32: seed = 138; break;
			case 33: seed = 95; break;
			case 34: seed = 61; break;
			case 35: seed = 102; break;
			case 36: seed = 169; break;
			case 37: seed = 225; break;
			case 38: seed = 58; break;
			case 39: seed = 160; break;
			case 40: seed = 175; break;
			case 41: seed = 211; break;
			case 42: seed = 107; break;
			case 43: seed = 183; break;
			case 44: seed = 170; break;
			case 45: seed = 142; break;
			case 46: seed = 38; break;
			case 47: seed = 190; break;
			case 48: seed = 136; break;
			case 49: seed = 54; break;
			case 50: seed = 207; break;
			case 51: seed = 165; break;
			case 52: seed = 153; break;
			case 53: seed = 91; break;
			case 54: seed = 109; break;
			case 55: seed = 213; break;
			case 56: seed = 244; break;
			case 57: seed = 64; break;
			case 58: seed = 92; break;
			case 59: seed = 182; break;
			case 60: seed = 248; break;
			case 61: seed = 93; break;
			case 62: seed = 199; break;
			case 63: seed = 16; break;
			case 64: seed = 85; break;
			case 65: seed = 249; break;
			case 66: seed = 245; break;
			case 67: seed = 239; break;
			case 68: seed = 104; break;
			case 69: seed = 159; break;
			case 70: seed = 164; break;
			case 71: seed = 191; break;
			case 72: seed = 87; break;
			case 73: seed = 90; break;
			case 74: seed = 202; break;
			case 75: seed = 241; break;
			case 76: seed = 163; break;
			case 77: seed = 112; break;
			case 78: seed = 240; break;
			case 79: seed = 193; break;
			case 80: seed = 27; break;
			case 81: seed = 203; break;
			case 82: seed = 46; break;
			case 83: seed = 162; break;
			case 84: seed = 166; break;
			case 85: seed = 221; break;
			case 86: seed = 41; break;
			case 87: seed = 255; break;
			case 88: seed = 105; break;
			case 89: seed = 55; break;
			case 90: seed = 81; break;
			case 91: seed = 186; break;
			case 92: seed = 28; break;
			case 93: seed = 155; break;
			case 94: seed = 156; break;
			case 95: seed = 4; break;
			case 96: seed = 114; break;
			case 97: seed = 189; break;
			case 98: seed = 9; break;
			case 99: seed = 212; break;
			case 100: seed = 71; break;
			case 101: seed = 111; break;
			case 102: seed = 99; break;
			case 103: seed = 242; break;
			case 104: seed = 69; break;
			case 105: seed = 254; break;
			case 106: seed = 1; break;
			case 107: seed = 110; break;
			case 108: seed = 124; break;
			case 109: seed = 26; break;
			case 110: seed = 25; break;
			case 111: seed = 117; break;
			case 112: seed = 74; break;
			case 113: seed = 201; break;
			case 114: seed = 97; break;
			case 115: seed = 184; break;
			case 116: seed = 229; break;
			case 117: seed = 52; break;
			case 118: seed = 194; break;
			case 119: seed = 119; break;
			case 120: seed = 174; break;
			case 121: seed = 120; break;
			case 122: seed = 7; break;
			case 123: seed = 217; break;
			case 124: seed = 137; break;
			case 125: seed = 204; break;
			case 126: seed = 123; break;
			case 127: seed = 152; break;
			case 128: seed = 88; break;
			case 129: seed = 144; break;
			case 130: seed = 30; break;
			case 131: seed = 40; break;
			case 132: seed = 65; break;
			case 133: seed = 82; break;
			case 134: seed = 238; break;
			case 135: seed = 45; break;
			case 136: seed = 197; break;
			case 137: seed = 24; break;
			case 138: seed = 128; break;
			case 139: seed = 68; break;
			case 140: seed = 34; break;
			case 141: seed = 143; break;
			case 142: seed = 232; break;
			case 143: seed = 79; break;
			case 144: seed = 234; break;
			case 145: seed = 246; break;
			case 146: seed = 84; break;
			case 147: seed = 126; break;
			case 148: seed = 209; break;
			case 149: seed = 195; break;
			case 150: seed = 196; break;
			case 151: seed = 140; break;
			case 152: seed = 173; break;
			case 153: seed = 51; break;
			case 154: seed = 247; break;
			case 155: seed = 230; break;
			case 156: seed = 31; break;
			case 157: seed = 73; break;
			case 158: seed = 205; break;
			case 159: seed = 125; break;
			case 160: seed = 106; break;
			case 161: seed = 168; break;
			case 162: seed = 147; break;
			case 163: seed = 5; break;
			case 164: seed = 15; break;
			case 165: seed = 228; break;
			case 166: seed = 220; break;
			case 167: seed = 251; break;
			case 168: seed = 80; break;
			case 169: seed = 161; break;
			case 170: seed = 3; break;
			case 171: seed = 192; break;
			case 172: seed = 151; break;
			case 173: seed = 115; break;
			case 174: seed = 100; break;
			case 175: seed = 223; break;
			case 176: seed = 17; break;
			case 177: seed = 50; break;
			case 178: seed = 44; break;
			case 179: seed = 226; break;
			case 180: seed = 83; break;
			case 181: seed = 218; break;
			case 182: seed = 39; break;
			case 183: seed = 101; break;
			case 184: seed = 236; break;
			case 185: seed = 237; break;
			case 186: seed = 10; break;
			case 187: seed = 252; break;
			case 188: seed = 133; break;
			case 189: seed = 89; break;
			case 190: seed = 43; break;
			case 191: seed = 67; break;
			case 192: seed = 171; break;
			case 193: seed = 222; break;
			case 194: seed = 21; break;
			case 195: seed = 179; break;
			case 196: seed = 118; break;
			case 197: seed = 227; break;
			case 198: seed = 167; break;
			case 199: seed = 154; break;
			case 200: seed = 75; break;
			case 201: seed = 29; break;
			case 202: seed = 96; break;
			case 203: seed = 150; break;
			case 204: seed = 47; break;
			case 205: seed = 63; break;
			case 206: seed = 148; break;
			case 207: seed = 94; break;
			case 208: seed = 12; break;
			case 209: seed = 180; break;
			case 210: seed = 200; break;
			case 211: seed = 122; break;
			case 212: seed = 36; break;
			case 213: seed = 187; break;
			case 214: seed = 72; break;
			case 215: seed = 253; break;
			case 216: seed = 6; break;
			case 217: seed = 145; break;
			case 218: seed = 131; break;
			case 219: seed = 37; break;
			case 220: seed = 146; break;
			case 221: seed = 215; break;
			case 222: seed = 198; break;
			case 223: seed = 181; break;
			case 224: seed = 77; break;
			case 225: seed = 76; break;
			case 226: seed = 172; break;
			case 227: seed = 86; break;
			case 228: seed = 19; break;
			case 229: seed = 219; break;
			case 230: seed = 23; break;
			case 231: seed = 116; break;
			case 232: seed = 13; break;
			case 233: seed = 35; break;
			case 234: seed = 231; break;
			case 235: seed = 22; break;
			case 236: seed = 11; break;
			case 237: seed = 177; break;
			case 238: seed = 149; break;
			case 239: seed = 57; break;
			case 240: seed = 66; break;
			case 241: seed = 70; break;
			case 242: seed = 98; break;
			case 243: seed = 78; break;
			case 244: seed = 176; break;
			case 245: seed = 233; break;
			case 246: seed = 59; break;
			case 247: seed = 20; break;
			case 248: seed = 60; break;
			case 249: seed = 18; break;
			case 250: seed = 8; break;
			case 251: seed = 235; break;
			case 252: seed = 53; break;
			case 253: seed = 62; break;
			case 254: seed = 113; break;
			default: seed = 178; break;
		}

		// The low and high bytes of key, each minus the seed and wrapped into 0 to 255, start the
		// even and odd rolling keys. For example, key 28054 (0x6D96) has bytes 150 and 109, and
		// with a seed of 200 the even key becomes 150 - 200 + 256 = 206.
		int evenKey = (key & 0xff) - seed;
		if(evenKey < 0) {
			evenKey += 256;
		}

		int oddKey = ((key & 0xffff) >>> 8) - seed;
		if(oddKey < 0) {
			oddKey += 256;
		}

		// even and odd positions use separate rolling keys fed by the decoded chars
		for(int i = 0; i < chars.length; i++) {
			if(i % 2 == 0) {
				chars[i] = (char)(chars[i] ^ evenKey);
				// The key rotates right by three bits within a byte, then mixes in the char just
				// decoded. The & 0xff keeps it a single byte even for chars above 255.
				evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
			}
			else {
				chars[i] = (char)(chars[i] ^ oddKey);
				oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
			}
		}

		MessageFormatter.decryptedCache[index] = new String(chars).intern();
	}

	return MessageFormatter.decryptedCache[index];
}

/**
 * The unchecked cast to T lets any Throwable, checked or not, be thrown without a throws clause
 * for it at the call site. The declared RuntimeException is never returned.
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	throw ((T)thrown);
}
}
