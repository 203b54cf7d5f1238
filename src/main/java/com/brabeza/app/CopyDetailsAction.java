/*
 * Opens a link built from a Messages lookup of a decoded part, two more decoded parts and the
 * version that FileInfo reads from the data file. The three parts are decoded once in the static
 * block, and each action run reassembles the link.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyDetailsAction extends AbstractAction
{
	final Printer owner;
	CopyDetailsAction(Printer printer) 
	{
		owner=printer;
	}
	private static final String[] textParts;
	static {
		textParts=new String[3];
		{
			textParts[0]=decodeString("".toCharArray());
			textParts[1]=decodeString("".toCharArray());
			textParts[2]=decodeString("".toCharArray());
		}
	}

	// Every character is XOR-ed with a repeating five-value key.
	private static String decodeString(char[] data) 
	{
		int length=data.length;
		if (length==0) return "";
		int i=0;
		do
		{
			int key;
			switch(i%5) 
			{
			// The key depends on the position mod 5; for example, position 3 uses 17.
			case 0: key=61; break;
			case 1: key=114; break;
			case 2: key=116; break;
			case 3: key=17; break;
			default: key=57;
			}
			data[i]=(char)(data[i]^key);
			i++;
		}
		while (i<length);
		return new String(data).intern();
	}

	public void actionPerformed(java.awt.event.ActionEvent e) 
	{
		StringBuffer sb=new StringBuffer();
		sb.append((Messages.getString(this.textParts[0]))).append(this.textParts[1]);
		// The version comes from whatever path getDataFilePath returns, which may point to a file
		// that does not exist.
		String vers=FileInfo.getVersion(AppConfig.getDataFilePath());
		sb.append(this.textParts[2]).append(vers);
		AppConfig.openLink(sb.toString());
	}
}
