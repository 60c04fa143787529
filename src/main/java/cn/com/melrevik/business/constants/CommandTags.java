/*
 * Groups the constants shared by the business code: two-byte command and response codes, small int
 * and byte codes, configuration tag and attribute names, resource paths, and tables of byte and
 * int codes. Every field declared in an interface is implicitly public, static and final, and
 * every nested interface is implicitly public and static. So each value is reached as
 * CommandTags.Group.NAME without an instance. None of these hold run-time state except the
 * contents of the byte arrays, which all callers share. BusinessSession reads Size.VALUE_B to
 * decide whether an outgoing array is forwarded.
 */
package cn.com.melrevik.business.constants;

public interface CommandTags {
	
	public interface BusinessName{
		public static final String A = "business";

	}
	
	/**
	 * The values are ints rather than chars, so a byte or int read from input can be compared with
	 * them directly after widening; A and C are the character codes noted beside them.
	 */
	public interface Index {
		public static final int A = 91;//[
		public static final int B = 92;
		public static final int C = 93;//]
		public static final int D = 94;
	}
	
	/**
	 * Every code is a two-byte array whose first byte is 0x10. The second byte is written in hex,
	 * so J follows I's 0x08 with 0x10, which is 16, not ten.
	 */
	public interface CommandCode{
		/**
		 * final fixes only the reference: every user of A shares this one array object, so writing
		 * into it would change the code for all callers; copy it before modifying.
		 */
		public static final byte[] A = new byte[]{0x10,0x0};
		public static final byte[] B = new byte[]{0x10,0x1};
		public static final byte[] C = new byte[]{0x10,0x2};
		public static final byte[] D = new byte[]{0x10,0x3};
		public static final byte[] E = new byte[]{0x10,0x4};
		public static final byte[] F = new byte[]{0x10,0x5};
		public static final byte[] G = new byte[]{0x10,0x6};
		public static final byte[] H = new byte[]{0x10,0x7};
		public static final byte[] I = new byte[]{0x10,0x8};
		public static final byte[] J = new byte[]{0x10,0x10};
		public static final byte[] K = new byte[]{0x10,0x11};
		public static final byte[] L = new byte[] { 0x10, 0x12 };
		public static final byte[] M = new byte[] { 0x10, 0x13 };
		public static final byte[] N = new byte[] { 0x10, 0x14 };

	}
	/**
	 * StatusFlags and ResultFlags use the same two values, so an int alone does not tell which
	 * group it came from.
	 */
	public interface StatusFlags{
		public static final int VALUE_A = 1;
		public static final int VALUE_B = 0;
	}
	public interface Flag{
		public static final byte VALUE_A = 1;
	}
	public interface Kind{
		public static final byte VALUE_A = 1;
		public static final byte VALUE_B = 2;
		public static final byte VALUE_C = 3;
	}
	public interface Length{
		public static final int VALUE_A = 8;
	}
	
	public interface ResultFlags {
		public static final int VALUE_A = 1;
		public static final int VALUE_B = 0;

	}
	/**
	 * Compare a received pair with these using Arrays.equals, since == on arrays tests identity
	 * and would fail for equal contents.
	 */
	public interface ResponseCodes {

		/**
		 * 0x90 is 144, above Byte.MAX_VALUE (127), so the cast is required and the stored byte
		 * reads back as -112.
		 */
		public static final byte[] A = new byte[] { (byte) 0x90, 0x0 };
		public static final byte[] B = new byte[] { (byte) 0x90, 0x01 };

	}
	/**
	 * Zero and a negative value, so a caller can branch on the sign as well as on equality.
	 */
	public interface CheckResult {

		public static final int VALUE_A = 0;
		public static final int VALUE_B = -1;

	}
	/**
	 * Option and Choice hold identical values 0, 1 and 2, so a stored int is only meaningful
	 * together with which group it belongs to.
	 */
	public interface Option {
		public static final int VALUE_A = 0;
		public static final int VALUE_B = 1;
		public static final int VALUE_C = 2;

	}
	public interface Choice {
		public static final int VALUE_A = 0;
		public static final int VALUE_B = 1;
		public static final int VALUE_C = 2;

	}
	public interface Mode {
		public static final int VALUE_A = 1;
		public static final int VALUE_B = 2;

	}
	/**
	 * VALUE_B, 32, is the exact array length BusinessSession.transmitApdu accepts; any other
	 * length is rejected there before reaching the processor.
	 */
	public interface Size {
		public static final int VALUE_A = 21;
		public static final int VALUE_B = 32;

	}
	
	public interface Level2{
		public static final int VALUE_A = 1;
		public static final int VALUE_B = 2;
		public static final int VALUE_C = 99;
	}
	/**
	 * -1 as a byte has all eight bits set, 0xFF when read unsigned, so it differs from VALUE_A in
	 * every bit.
	 */
	public interface Marker{
		public static final byte VALUE_A = 0;
		public static final byte VALUE_B = -1;
	}
	public interface Stage{
		public static final int VALUE_A = 1;
		public static final int VALUE_B = 2;		
		public static final int VALUE_C = 3;
	}

	/**
	 * VALUE_A to VALUE_D are consecutive, but VALUE_E jumps to 0x0f, 15, so a range check from 1
	 * to 5 would miss it.
	 */
	public interface TransmitType{
		public static final byte VALUE_A = 0x01;
		public static final byte VALUE_B = 0x02;
		public static final byte VALUE_C = 0x03;
		public static final byte VALUE_D = 0x04;
		public static final byte VALUE_E = 0x0f;		
	}
	
	/**
	 * 0x80 is 128, one past Byte.MAX_VALUE, so it needs the cast and is stored as -128.
	 */
	public interface ScriptCodes{
		public static final byte[] VALUE_A = new byte[]{(byte) 0x80, 0x50};
		public static final byte[] VALUE_B = new byte[]{(byte) 0x80, 0x52};
		/**
		 * Interface static fields are initialised in textual order when the interface is first
		 * initialised; initC is a method, so calling it before its declaration is legal.
		 */
		public static final byte[] VALUE_C = initC();
		
		/**
		 * Relies on Java filling a new byte array with zeros: only indices 1, 4, 5 and 6 are set,
		 * and 0, 2 and 3 stay 0. The method is implicitly public, and each call returns a fresh
		 * array, while VALUE_C keeps the one made at initialisation.
		 */
		static byte[] initC(){ 
			byte[] c = new byte[7];
			c[1] = (byte) 0xa4;
			c[4] = 0x2;
			c[5] = 0x3f;
			c[6] = 0x1;
			return c;
		}
		public static final byte[] VALUE_D = initD();
		/**
		 * Same pattern as initC: five zeroed bytes with only indices 1 and 2 set, leaving indices
		 * 0, 3 and 4 at zero.
		 */
		static byte[] initD(){ 
			byte[] d = new byte[5];
			d[1] = (byte) 0xb0;
			d[2] = (byte) 0x95;
			return d;
		}
		/**
		 * Written as a literal mixing decimal and hex; 0xd6 and 0x95 exceed 127, so each needs the
		 * cast while 4, 24 and 8 do not.
		 */
		public static final byte[] VALUE_E = new byte[]{4,(byte) 0xd6,(byte) 0x95,24,8};
	}
	public static final String businessXmlPath = "/business.xml";
	public static final String messageXmlPath = "/message.xml";
	public static final String codePropertiesPath = "/code.properties";
	public static final String zeroString = "0";
	public static final String zeroPadding = "00000000000000000000";
	/**
	 * Holds the same number as Size.VALUE_B but is a separate constant, so changing one leaves the
	 * other unchanged.
	 */
	public static final int keyLength = 32;
	
	/**
	 * Declared without a modifier, yet as a member type of an interface it is implicitly public
	 * and static. Names are matched as written, and CIPHER and CIPHER_TAG differ only in case, so
	 * a case-sensitive lookup treats them as distinct.
	 */
	interface ConfigKeys{
		public static final String BUSINESS_AND_SERVER = "BusinessAndServer";
		public static final String BUSINESS_NAME = "businessName";
		public static final String CIPHER = "Cipher";
		public static final String SERVER = "Server";
		public static final String SERVER_NAME = "serverName";
		public static final String DOMAIN = "domain";
		public static final String PORT = "port";
		public static final String SOCKET_TIMEOUT = "socketTimeout";
		public static final String KEY = "Key";
		public static final String CIPHER_TAG = "cipher";
		public static final String ENCRY_TYPE = "encryType";
		public static final String INDEX = "index";
		public static final String EXPONENT = "exponent";
		public static final String MODULUS = "modulus";
		public static final String ORDER_SOURCE = "OrderSource";
		/**
		 * VALUE, VALUE_2, VALUE_3 and VALUE_4 all hold the same text, so each selects the same
		 * attribute; they differ only in the key they sit beside.
		 */
		public static final String VALUE = "value";
		public static final String COMPANY_CODE = "CompanyCode";
		public static final String VALUE_2 = "value";
		public static final String LOG_LEVEL = "LogLevel";
		public static final String VALUE_3 = "value";
		public static final String TERMINAL = "Termianl";
		public static final String TYPE = "type";
		public static final String BUSINESS_VERSION = "businessVersion";
		public static final String SDK_VERSION = "sdkVersion";
		public static final String OS_VERSION = "osVersion";
		public static final String TERMINAL_VERSION = "terminalVersion";
		public static final String AID = "Aid";
		public static final String VALUE_4 = "value";
	}

	/**
	 * Each uppercase row pairs a base byte with ALT1, written as a character literal, and ALT2,
	 * written as a negative number. A character literal is a compile-time constant, so 'a' (97)
	 * narrows to byte without a cast. Bytes are signed, so ALT2 = -105 is 151 when read unsigned.
	 */
	interface ByteCodes{
		public static final byte CODE_A = 26;
		public static final byte CODE_A_ALT1 = 'a';
		public static final byte CODE_A_ALT2 = -105;
		public static final byte CODE_B = 28;
		public static final byte CODE_B_ALT1 = 'b';
		public static final byte CODE_B_ALT2 = -104;
		public static final byte CODE_C = 30;
		public static final byte CODE_C_ALT1 = 'c';
		public static final byte CODE_C_ALT2 = -103;
		public static final byte CODE_D = 31;
		public static final byte CODE_D_ALT1 = 'd';
		public static final byte CODE_D_ALT2 = -102;
		public static final byte CODE_E = 32;
		public static final byte CODE_E_ALT1 = 'e';
		public static final byte CODE_E_ALT2 = -101;
		public static final byte CODE_F = 36;
		public static final byte CODE_F_ALT1 = 'g';
		public static final byte CODE_F_ALT2 = -100;
		public static final byte CODE_G = 37;
		public static final byte CODE_G_ALT1 = 'h';
		public static final byte CODE_G_ALT2 = -99;
		public static final byte CODE_H = 38;
		public static final byte CODE_H_ALT1 = 'i';
		public static final byte CODE_H_ALT2 = -98;
		public static final byte CODE_I = 40;
		public static final byte CODE_I_ALT1 = 'j';
		public static final byte CODE_I_ALT2 = -90;
		public static final byte CODE_J = 43;
		public static final byte CODE_J_ALT1 = 'k';
		public static final byte CODE_J_ALT2 = -89;
		public static final byte CODE_K = 44;
		public static final byte CODE_K_ALT1 = 'l';
		public static final byte CODE_K_ALT2 = -79;
		public static final byte CODE_L = 45;
		public static final byte CODE_L_ALT1 = 'm';
		public static final byte CODE_L_ALT2 = -78;
		public static final byte CODE_M = 46;
		public static final byte CODE_M_ALT1 = 'n';
		public static final byte CODE_M_ALT2 = -77;
		public static final byte CODE_N = 47;
		public static final byte CODE_N_ALT1 = 'o';
		public static final byte CODE_N_ALT2 = -76;
		public static final byte CODE_O = 48;
		public static final byte CODE_O_ALT1 = 'p';
		public static final byte CODE_O_ALT2 = -75;
		public static final byte CODE_P = 49;
		public static final byte CODE_P_ALT1 = 'q';
		public static final byte CODE_P_ALT2 = -74;
		public static final byte CODE_Q = 50;
		public static final byte CODE_Q_ALT1 = 'r';
		public static final byte CODE_Q_ALT2 = -72;
		public static final byte CODE_R = 51;
		public static final byte CODE_R_ALT1 = 's';
		public static final byte CODE_R_ALT2 = -71;
		public static final byte CODE_S = 52;
		public static final byte CODE_S_ALT1 = 't';
		public static final byte CODE_S_ALT2 = -70;
		public static final byte CODE_T = 54;
		public static final byte CODE_T_ALT1 = 'u';
		public static final byte CODE_T_ALT2 = -69;
		public static final byte CODE_U = 55;
		public static final byte CODE_U_ALT1 = 'v';
		public static final byte CODE_U_ALT2 = -68;
		public static final byte CODE_V = 58;
		public static final int CODE_V_ALT1 = 'w';
		public static final byte CODE_V_ALT2 = -67;
		public static final byte CODE_W = 59;
		public static final byte CODE_W_ALT1 = 'x';
		public static final byte CODE_W_ALT2 = -66;
		public static final byte CODE_X = 61;
		public static final byte CODE_X_ALT1 = 'y';
		public static final byte CODE_X_ALT2 = -65;
		public static final byte CODE_Y = 62;
		public static final byte CODE_Y_ALT1 = 'z';
		public static final byte CODE_Y_ALT2 = -64;
		public static final byte CODE_Z = 63;
		public static final byte CODE_Z_ALT1 = '{';
		public static final byte CODE_Z_ALT2 = -63;
		/**
		 * Rows A_LOWER to H_LOWER carry three alternatives and the later rows two. Across rows the
		 * second alternative mostly rises by one and crosses the byte limit: D_LOWER_ALT2 is 127,
		 * Byte.MAX_VALUE, and E_LOWER_ALT2 wraps to -128, which is 128 unsigned.
		 */
		public static final byte CODE_A_LOWER = 1;
		public static final byte CODE_A_LOWER_ALT1 = '@';
		public static final byte CODE_A_LOWER_ALT2 = '|';
		public static final byte CODE_A_LOWER_ALT3 = -62;
		public static final byte CODE_B_LOWER = 2;
		public static final byte CODE_B_LOWER_ALT1 = 'A';
		public static final byte CODE_B_LOWER_ALT2 = '}';
		public static final byte CODE_B_LOWER_ALT3 = -61;
		public static final byte CODE_C_LOWER = 3;
		public static final byte CODE_C_LOWER_ALT1 = 'B';
		public static final byte CODE_C_LOWER_ALT2 = '~';
		public static final byte CODE_C_LOWER_ALT3 = -60;
		public static final byte CODE_D_LOWER = 4;
		public static final byte CODE_D_LOWER_ALT1 = 'C';
		public static final byte CODE_D_LOWER_ALT2 = 127;
		public static final byte CODE_D_LOWER_ALT3 = -59;
		public static final byte CODE_E_LOWER = 5;
		public static final byte CODE_E_LOWER_ALT1 = 'D';
		public static final byte CODE_E_LOWER_ALT2 = -128;
		public static final byte CODE_E_LOWER_ALT3 = -58;
		public static final byte CODE_F_LOWER = 6;
		public static final byte CODE_F_LOWER_ALT1 = 'E';
		public static final byte CODE_F_LOWER_ALT2 = -127;
		public static final byte CODE_F_LOWER_ALT3 = -57;
		public static final byte CODE_G_LOWER = 7;
		public static final byte CODE_G_LOWER_ALT1 = 'F';
		public static final byte CODE_G_LOWER_ALT2 = -126;
		public static final byte CODE_G_LOWER_ALT3 = -56;
		public static final byte CODE_H_LOWER = 8;
		public static final byte CODE_H_LOWER_ALT1 = 'G';
		public static final byte CODE_H_LOWER_ALT2 = -125;
		public static final byte CODE_H_LOWER_ALT3 = -55;
		public static final byte CODE_I_LOWER = 9;
		public static final byte CODE_I_LOWER_ALT1 = 'H';
		public static final byte CODE_I_LOWER_ALT2 = -124;
		public static final byte CODE_J_LOWER = 10;
		public static final byte CODE_J_LOWER_ALT1 = 'I';
		public static final byte CODE_J_LOWER_ALT2 = -123;
		public static final byte CODE_K_LOWER = 11;
		public static final byte CODE_K_LOWER_ALT1 = 'L';
		public static final byte CODE_K_LOWER_ALT2 = -122;
		public static final byte CODE_L_LOWER = 12;
		public static final byte CODE_L_LOWER_ALT1 = 'O';
		public static final byte CODE_L_LOWER_ALT2 = -121;
		public static final byte CODE_M_LOWER = 13;
		public static final byte CODE_M_LOWER_ALT1 = 'P';
		public static final byte CODE_M_LOWER_ALT2 = -120;
		public static final byte CODE_N_LOWER = 14;
		public static final byte CODE_N_LOWER_ALT1 = 'Q';
		public static final byte CODE_N_LOWER_ALT2 = -119;
		public static final byte CODE_O_LOWER = 15;
		public static final byte CODE_O_LOWER_ALT1 = 'R';
		public static final byte CODE_O_LOWER_ALT2 = -118;
		public static final byte CODE_P_LOWER = 16;
		public static final byte CODE_P_LOWER_ALT1 = 'S';
		public static final byte CODE_P_LOWER_ALT2 = -117;
		public static final byte CODE_Q_LOWER = 17;
		public static final byte CODE_Q_LOWER_ALT1 = 'T';
		public static final byte CODE_Q_LOWER_ALT2 = -116;
		public static final byte CODE_R_LOWER = 18;
		public static final byte CODE_R_LOWER_ALT1 = 'U';
		public static final byte CODE_R_LOWER_ALT2 = -115;
		public static final byte CODE_S_LOWER = 19;
		public static final byte CODE_S_LOWER_ALT1 = 'V';
		public static final byte CODE_S_LOWER_ALT2 = -114;
		public static final byte CODE_T_LOWER = 20;
		public static final byte CODE_T_LOWER_ALT1 = 'X';
		public static final byte CODE_T_LOWER_ALT2 = -113;
		public static final byte CODE_U_LOWER = 21;
		public static final byte CODE_U_LOWER_ALT1 = '_';
		public static final byte CODE_U_LOWER_ALT2 = -112;
		public static final byte CODE_V_LOWER = 22;
		public static final byte CODE_V_LOWER_ALT1 = 'Z';
		public static final byte CODE_V_LOWER_ALT2 = -110;
		public static final byte CODE_W_LOWER = 23;
		public static final byte CODE_W_LOWER_ALT1 = '[';
		public static final byte CODE_W_LOWER_ALT2 = -109;
		public static final byte CODE_X_LOWER = 24;
		public static final byte CODE_X_LOWER_ALT1 = '\\';
		public static final byte CODE_X_LOWER_ALT2 = -108;
		public static final byte CODE_Y_LOWER = 25;
		public static final byte CODE_Y_LOWER_ALT1 = ']';
		public static final byte CODE_Y_LOWER_ALT2 = -107;
		public static final byte CODE_Z_LOWER = 27;
		public static final byte CODE_Z_LOWER_ALT1 = '`';
		public static final byte CODE_Z_LOWER_ALT2 = -106;

		/**
		 * Nested inside ByteCodes, so it is reached as CommandTags.ByteCodes.Codes.VALUE_A; its
		 * values run from 1 to 5.
		 */
		public interface Codes{
			public static final byte VALUE_A = 1;
			public static final byte VALUE_B = 2;
			public static final byte VALUE_C = 3;
			public static final byte VALUE_D = 4;
			public static final byte VALUE_E = 5;
		}

	}

	/**
	 * Fields declared without modifiers are still public static final int constants. The lowercase
	 * rows pair a base between 1001 and 1161 with an ALT1 between 3091 and 9001; Y_LOWER and
	 * Z_LOWER have no ALT1.
	 */
	interface ErrorCode2{
		int CODE_A = 1162;
		int CODE_B = 1171;
		int CODE_C = 1181;
		int CODE_D = 1191;
		int CODE_E = 1201;
		int CODE_F = 1061;
		int CODE_G = 1071;
		int CODE_H = 1211;
		int CODE_I = 1221;
		int CODE_J = 1311;
		int CODE_K = 2011;
		int CODE_L = 2021;
		int CODE_M = 2031;
		int CODE_N = 2111;
		int CODE_O = 2121;
		int CODE_P = 2122;
		int CODE_Q = 3011;
		int CODE_R = 3021;
		int CODE_S = 3041;
		int CODE_T = 3042;
		int CODE_U = 3051;
		int CODE_V = 3061;
		int CODE_W = 3062;
		int CODE_X = 3063;
		int CODE_Y = 3071;
		int CODE_Z = 3081;
		int CODE_A_LOWER = 1001;
		int CODE_A_LOWER_ALT1 = 3091;
		int CODE_B_LOWER = 1002;
		int CODE_B_LOWER_ALT1 = 3101;
		int CODE_C_LOWER = 1003;
		int CODE_C_LOWER_ALT1 = 4001;
		int CODE_D_LOWER = 1011;
		int CODE_D_LOWER_ALT1 = 4011;
		int CODE_E_LOWER = 1012;
		int CODE_E_LOWER_ALT1 = 4021;
		int CODE_F_LOWER = 1021;
		int CODE_F_LOWER_ALT1 = 4031;
		int CODE_G_LOWER = 1022;
		int CODE_G_LOWER_ALT1 = 4611;
		int CODE_H_LOWER = 1023;
		int CODE_H_LOWER_ALT1 = 4621;
		int CODE_I_LOWER = 1031;
		int CODE_I_LOWER_ALT1 = 4631;
		int CODE_J_LOWER = 1041;
		int CODE_J_LOWER_ALT1 = 4641;
		int CODE_K_LOWER = 1043;
		int CODE_K_LOWER_ALT1 = 4642;
		int CODE_L_LOWER = 1051;
		int CODE_L_LOWER_ALT1 = 5011;
		int CODE_M_LOWER = 1052;
		int CODE_M_LOWER_ALT1 = 5021;
		int CODE_N_LOWER = 1061;
		int CODE_N_LOWER_ALT1 = 8811;
		int CODE_O_LOWER = 1111;
		int CODE_O_LOWER_ALT1 = 8812;
		int CODE_P_LOWER = 1112;
		int CODE_P_LOWER_ALT1 = 8821;
		int CODE_Q_LOWER = 1141;
		int CODE_Q_LOWER_ALT1 = 8831;
		int CODE_R_LOWER = 1142;
		int CODE_R_LOWER_ALT1 = 8841;
		int CODE_S_LOWER = 1121;
		int CODE_S_LOWER_ALT1 = 8842;
		int CODE_T_LOWER = 1122;
		int CODE_T_LOWER_ALT1 = 8851;
		int CODE_U_LOWER = 1131;
		int CODE_U_LOWER_ALT1 = 8852;
		int CODE_V_LOWER = 1132;
		int CODE_V_LOWER_ALT1 = 8861;
		int CODE_W_LOWER = 1133;
		int CODE_W_LOWER_ALT1 = 9000;
		int CODE_X_LOWER = 1134;
		int CODE_X_LOWER_ALT1 = 9001;
		int CODE_Y_LOWER = 1151;
		int CODE_Z_LOWER = 1161;
	}
}
