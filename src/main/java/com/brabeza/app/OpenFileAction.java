/*
 * Handles the file chooser's approve command by storing the selected path, replacing it with the
 * frame's checkPath result and opening the file. When checkPath yields null, it schedules a
 * DelayedTask on the frame timer after 100 ms instead of opening.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class OpenFileAction extends AbstractAction 
{
	final OpenFileDialog owner;
	private static final String approveCommand=decodeString("".toCharArray());

	OpenFileAction(OpenFileDialog owner)
	{
		this.owner=owner;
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
			// The key depends on the position mod 5; for example, position 4 uses 97.
			case 0: key=11; break;
			case 1: key=53; break;
			case 2: key=73; break;
			case 3: key=85; break;
			default: key=97;
			}
			data[i]=(char)(data[i]^key);
			i++;
		}
		while (i<length);
		return new String(data).intern();
	}

	public void actionPerformed(ActionEvent e) 
	{
		// Any action command other than approveCommand is ignored.
		if(e.getActionCommand().equals(approveCommand)) {
			// The event source is cast to JFileChooser, so this action must only be registered on
			// a chooser.
			SPVFrame.setFilePath(((JFileChooser)e.getSource()).getSelectedFile().getAbsolutePath());
			SPVFrame.setFilePath(owner.frame.checkPath(SPVFrame.getFilePath()));
			// A null from checkPath leaves the stored path null; with Messages.flag at zero the
			// method returns without opening the file.
			if(SPVFrame.getFilePath()==null){
				SPVFrame.getTimer().schedule(new DelayedTask(owner.frame),100);
				if(Messages.flag==0) return;
			}
			owner.frame.openSelectedFile(); 
		}
	}
}
