package com.brabeza.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class AppConfig 
{
	private static final String[] strings = new String[] {
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")),  
		decodeString(xorChars("")),  
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")), 
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars(""))
	};

	private static String FILE_BASE = decodeString(xorChars(""));
	private static String FILE_EXT = decodeString(xorChars(""));
	public final static String separator = System.getProperty(decodeString(xorChars("")));

	public final static String[] keys = new String[] {strings[34], strings[23], strings[39], strings[58]};
	public static final java.lang.String OS_NAME = Messages.getString(decodeString(xorChars("")));
	public static final java.lang.String OS_ARCH = Messages.getString(decodeString(xorChars("")));
	public static final java.lang.String OS_VERS = Messages.getString(decodeString(xorChars("")));
	public static final java.lang.String ZERO = Integer.toString(0);
	
	private final static Vector<RegistryEntry> Registry=new Vector<RegistryEntry>();
	private final static Map<String, Vector<RegistryEntry>> RegistryHash=new HashMap<String, Vector<RegistryEntry>>();
	public static int count=0;
	
	private static Properties props=null;
	private static boolean loaded=false;
	
	public static String getSetting(String key) 
	{
		String result;
		try
		{
			result=loadSetting(key);
		}
		catch (Exception e)
		{
			Logger.log(Messages.getString(strings[60])+strings[59]+key);
			result="";
		}
		return result;
	}

	private static String loadSetting(String key) throws Exception 
	{
		
		String result="";
		if(!(key.equals(strings[55]) ||
				key.equals(strings[53]) ||
				key.equals(strings[30]) ||
				key.equals(strings[29]) ||
				key.equals(strings[44]) ||
				key.equals(strings[7]) ||
				key.equals(strings[48]) ||
				key.equals(strings[33]) ||
				key.equals(strings[15]) ||
				key.equals(strings[46]) ||
				key.equals(strings[45]) ||
				key.equals(strings[56]) ||
				key.equals(strings[9]) ||
				key.equals(strings[8]) ||
				key.equals(strings[50]) ||
				key.equals(strings[11]) ||
				key.equals(strings[4]) ||
				key.equals(strings[38]) ||
				key.equals(strings[36]) ||
				key.equals(strings[10]) ||
				key.equals(strings[52]) ||
				key.equals(strings[47]) ||
				key.equals(strings[34]) ||
				key.equals(strings[23]) ||
				key.equals(strings[39]) ||
				key.equals(strings[58]) ||
				key.equals(strings[40]) ||
				key.equals(strings[18]) ||
				key.equals(strings[57]) ||
				key.equals(strings[16]) ||
				key.equals(strings[25]) ||
				key.equals(strings[32]) ||
				key.equals(strings[43]) ||
				key.equals(strings[54]) ||
				key.equals(strings[21]) ||
				key.equals(strings[41]) ||
				key.equals(strings[14]) ||
				key.equals(strings[19]) ||
				key.equals(strings[17]) ||
				key.equals(strings[13]) ||
				key.equals(strings[6]) ||
				key.equals(strings[42]) ||
				key.equals(strings[24]) ||
				key.equals(strings[5]) ||
				key.equals(strings[22]) ||
				key.equals(strings[28]) ||
				key.equals(strings[37]) ||
				key.equals(strings[20]) ||
				key.equals(strings[49]) ||
				key.equals(strings[51]) ||
				key.equals(strings[31]) ||
				key.equals(strings[27]) ||
				key.equals(strings[12]) ||
				key.equals(strings[35]) ||
				key.equals(strings[26])
				)
		){
			StringBuffer sb=new StringBuffer(Messages.getString(strings[63]));
			sb.append(key);
			throw new Exception(sb.toString());
		}
		if (props==null) 
		{
			props=new Properties();
			try 
			{
				loadProperties();
			} 
			catch (IOException e) 
			{
			}
		}
		if (!props.containsKey(key)) {
			putDefault(key);
		}
		result=props.getProperty(key);
		return result;
	}
	
	public static String defaultValue(String key) 
	{
		String result="";
		if (key.equals(strings[44]) || key.equals(strings[9]))
		{
			result="";
		}
		else if (key.equals(strings[37]))
		{
			result=strings[70];
		}
		else if (key.equals(strings[27]))
		{
			result="";
		}
		else if (key.equals(strings[29]))
		{
			result=ZERO;
		}
		else if (key.equals(strings[48]))
		{
			result=strings[80];
		}
		else if (key.equals(strings[7]))
		{
			result=DatePatterns.translatePattern(strings[80]);
		}
		else if (key.equals(strings[8]) || key.equals(strings[36]) || key.equals(strings[12]) || key.equals(strings[35]))
		{
			result="";
		}
		else if (key.equals(strings[50]))
		{
			result=strings[68];
		}
		else if (key.equals(strings[38]))
		{
			result=OS_ARCH;
		}
		else if (key.equals(strings[52]))
		{
			result=OS_VERS;
		}
		else if (key.equals(strings[11]) || key.equals(strings[4]))
		{
			result="";
		}
		else if (key.equals(strings[47]))
		{
			result=OS_NAME;
		}
		else if (key.equals(strings[54]))
		{
			result=strings[74];
		}
		else if (key.equals(strings[21]))
		{
			result=strings[81];
		}
		else if (key.equals(strings[41]))
		{
			result=strings[74];
		}
		else if (key.equals(strings[14]))
		{
			result=strings[81];
		}
		else if (key.equals(strings[19]))
		{
			result=strings[74];
		}
		else if (key.equals(strings[17]))
		{
			result=strings[81];
		}
		else if (key.equals(strings[40]))
		{
	    	result=strings[73];
		}
		else if (key.equals(strings[18]))
		{
			result=strings[69];
		}
		else if (key.equals(strings[57]))
		{
			result=strings[66];
		}
		else if (key.equals(strings[16]))
		{
			result=strings[66];
		}
		else if (key.equals(strings[25]))
		{
			result=strings[79];
		}
		else if (key.equals(strings[32]))
		{
			result=strings[65];
		}
		else if (key.equals(strings[43]))
		{
			result="";
		}
		else if (key.equals(strings[13]))
		{
			result=strings[67];
		}
		else if (key.equals(strings[6]))
		{
			result=strings[76];
		}
		else if (key.equals(strings[42]))
		{
			result=strings[71];
		}
		else if (key.equals(strings[24]))
		{
			result=strings[77];
		}
		else if (key.equals(strings[5]))
		{
			result=strings[78];
		}
		else if (key.equals(strings[22]))
		{
			result=strings[72];
		}
		else if (key.equals(strings[10]))
		{
			result="";
		}
		else if (key.equals(strings[28]))
		{
			result="";
		}
		else if (key.equals(strings[49]))
		{
			result=strings[75];
		}
		else if (key.equals(strings[26]))
		{
			result=strings[64];
		}
		return result;
	}

	static void putDefault(String key) 
	{
		props.setProperty(key, defaultValue(key));
	}

	private static void loadProperties() throws IOException 
	{
		String path=getConfigPath(true);
		File f=new File(path);
		if(!f.exists())
		{
			File f1=new File(strings[0]);
			if (f1.exists()) f1.renameTo(f);
		}
		props.load(new FileInputStream(path));
	}
	
	private static String stripSpaces(String text)
	{
		StringBuffer result=new StringBuffer();
		int k=text.length();
		for (int i=0;i<k;i++)
		{
			char c=text.charAt(i);
			if (c!=' ') result.append(c);
		}
		return result.toString();
	}
					
	public static String getConfigPath(boolean exists)
	{
		String regkey=strings[3];
		try
		{
			String s=System.getProperty(strings[1]);
			if (s!=null) regkey=s;
		}
		catch (Exception e) {}
		
		String result="";
		result=getBaseDirectory();

		String def_result=strings[2]+separator;
		
		String profile_string=stripSpaces(regkey)+FILE_EXT;
		
		if (result.equals("")) result=def_result;
		
        result+=profile_string;
        File f=new File(result);
        if (exists)
        {
        	if (!f.exists())
        	{
                File f1=new File(def_result+FILE_BASE+FILE_EXT);
                if (!f1.exists()) result="";
        	}
        }

		return result;
	}

	public static String getBaseDirectory()
	{
		String result="";
		result+=System.getProperty(strings[62])+separator;
		result+=strings[61]+separator;
		return result;
	}   
	 
	// First decoding step: a one-character string has its character XOR-ed with 0x10.
	private static char[] xorChars(String str) 
	{
		char[] ch = str.toCharArray();
		int length;
		do
		{
			length=ch.length;
			if (length>=2) return ch;
		}
		while (length==0);
		ch[0]^=0x10;
		return ch;
	}
	 
	// Second decoding step: every character is XOR-ed with a repeating five-value key.
	private static String decodeString(char[] data) 
	{
		int length=data.length;
		int i=0;
		do
		{
			int key;
			switch(i%5) 
			{
			case 0: key=100; break;
			case 1: key=86; break;
			case 2: key=108; break;
			case 3: key=12; break;
			default: key=16;
			}
			data[i]=(char)(data[i]^key);
			i++;
		}
		while (i<length);
		return new String(data).intern();
	}
}
