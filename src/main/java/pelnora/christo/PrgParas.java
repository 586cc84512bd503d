/*
 * Turns a parameter description into a panel of input controls and collects the user's values as
 * an argument array. lines() parses _txt once into rows of name, widget spec and default value,
 * and seeds _map with the defaults. Command 264 builds the panel lazily, 102 records the value of
 * the control that fired an event, and 829 turns _map into name/value strings. 264 must run before
 * 102, because events are matched against the controls in _jcc.
 */
package pelnora.christo;

import static pelnora.christo.ChUtils.*;

import java.util.HashMap;
import java.util.Map;

public class PrgParas implements ChRunnable {
	private String[][] _names_descr;
	private Object _panel, _jcc[], _txt;

	public PrgParas(Object txt) {
		_txt = txt;
	}
	/**
	 * Maps each row name to its current value; it starts with the defaults from rows that have a
	 * third column and is updated by events.
	 */
	private Map<String, String> _map;

	private String[][] lines() {
		// The parse is cached, and a null result is tried again on the next call.
		if (_names_descr == null && (_names_descr = toDoubleArry(_txt, chrClas(10), 1536, chrClas(59), 1536)) != null) {
			for (final String[] ss : _names_descr) {
				if (sze(ss) > 2)
					(_map == null ? (_map = new HashMap<>()) : _map).put(ss[0], ss[2]);
			}
		}
		return _names_descr;
	}

	@Override
	public Object run(final int nr, final Object arg) {
		switch (nr) {
		case 264:
			final String[][] names_descr = lines();
			if (_panel == null && names_descr != null) {
				_panel = pnl("vB");
				// _jcc runs parallel to the rows, so idxOf in case 102 maps a control back to its
				// row name; the further-options row leaves its slot null.
				_jcc = new Object[sze(names_descr)];
				for (int i = 0; i < names_descr.length; i++) {
					if (names_descr[i].length == 1 && "ALIAS_PRGPARAS_FURTHER".equals(names_descr[i][0])) {
						adC(pnl("hB", "", addLi(this, 256, new ChTextField().cols(12582982)), "Further options"), _panel);
						continue;
					}
					final String cmd = iThStrg(1, names_descr[i]), name = names_descr[i][0], val = iThStrg(2,
							names_descr[i]);
					final char cmd0 = chrAt(0, cmd), cmd1 = chrAt(1, cmd);
					// A spec starting with '{' and having a later '}' becomes a combo box whose
					// choices are split out of the text between the braces, while the text after
					// '}' becomes its label.
					final int fileDir = cmd0 == '{' ? cmd.lastIndexOf('}') : -1;
					// A spec starting with "[x]" or "[X]" makes a button labelled by the rest; the
					// letter's case picks its option flags.
					if (cmd0 == '[' && (cmd1 == 'x' || cmd1 == 'X') && chrAt(2, cmd) == ']') {
						_jcc[i] = new ChButton(cmd1 == 'X' ? 67112960 : 4096, cmd.substring(3), null);
						adC(pnl("HBL", name, _jcc[i]), _panel);
					} else if (fileDir > 0) {
						final ChJCombo combo = new ChJCombo(splitTkns(300, cmd, 1, fileDir, null));
						setSelO(val, combo);
						adC(pnl("HBL", name, _jcc[i] = combo, cmd.substring(1 + fileDir)), _panel);
					} else {
						// A spec starting with i, f or F followed by a space selects a numeric
						// field format, and those two characters are dropped from the label.
						final int format = cmd1 != ' ' ? 0 : cmd0 == 'i' ? 33554432 : cmd0 == 'f' ? 67108864 : cmd0 == 'F'
								? 134217728 : 0;
						adC(pnl("CNSEW", _jcc[i] = new ChTextField(val).cols(format), null, null, format != 0 ? cmd
								.substring(2) : cmd, name), _panel);
					}
					addLi(this, 256, _jcc[i]);
				}
			}
			return _panel;
		case 102:
			final Object src = evtSrc(arg);
			final int idx = idxOf(src, _jcc);
			if (idx >= 0 && isEnbld(src)) {
				// Text fields give their text; a button whose row name ends with '=' gives "true"
				// or "false", and other buttons give the marker when selected and null when not.
				final String id = lines()[idx][0], text = !(src instanceof ChButton) ? s(src) : chrAtR(0, id) == '='
						? isSlct(src) ? "true" : "false" : isSlct(src) ? "PrgParas$$B" : null;
				(_map == null ? (_map = new HashMap<>()) : _map).put(id, text);
			}
			break;
		case 829:
			final Map.Entry[] entry = entryArry(_map);
			final String out[] = new String[2 * entry.length];
			int o = 0;
			// out is sized for two strings per entry as an upper bound, so slots left unfilled
			// stay null.
			for (int i = entry.length; --i >= 0;) {
				final String key = (String) entry[i].getKey(), value = (String) entry[i].getValue();
				// Entries whose value has no character of chrClas(-131) are left out.
				if (nxt(0, chrClas(-131), value, 0, Integer.MAX_VALUE) < 0)
					continue;
				// A name ending with '=' yields one element from addSfx; other names yield the
				// name and then the value, or the name alone for the marker.
				if (chrAtR(0, key) == '=')
					out[o++] = addSfx(value, key);
				else {
					out[o++] = key;
					// identity check against the marker of a selected check box without value
					if (value != "PrgParas$$B")
						out[o++] = value;
				}
			}
			return out;
		}
		return null;
	}

}
