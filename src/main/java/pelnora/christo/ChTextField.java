package pelnora.christo;

import javax.swing.JTextField;

public class ChTextField extends JTextField {

	public ChTextField() {
	}

	public ChTextField(final String text) {
		super(text);
	}

	/** The low 16 bits of opt, when not 0, are the column count. The bits above are format flags. */
	public ChTextField cols(final int opt) {
		// opt 0x10014 gives 20 columns. 0 in the low bits keeps the default.
		if ((opt & 0xffff) != 0)
			setColumns(opt & 0xffff);
		return this;
	}

}
