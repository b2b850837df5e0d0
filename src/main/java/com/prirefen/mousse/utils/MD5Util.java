package com.prirefen.mousse.utils;

import java.security.MessageDigest;

/**
 * Hashes the digit-wise sum of two hex-digit strings with MD5. StringToByte turns each string into
 * digit values stored least significant first. Add adds them digit by digit with a carry at 10.
 * MD5 joins the resulting digits, still low digit first, into a decimal string and hashes its
 * bytes into 32 uppercase hex characters.
 */
public class MD5Util {
    public static final String MD5(String number1,String number2) {
        // Parsing happens outside the try, so a character that is not a hex digit throws
        // NumberFormatException to the caller instead of producing null.
        Byte[] b1=StringToByte(number1);
        Byte[] b2=StringToByte(number2);
        Byte[] b3=Add(b1, b2);
        String bN="";
        for(int i=0;i<b3.length;i++)
        {
            // For "19" and "5" the digits are [9,1] and [5]; Add yields [4,2,0], so bN is "420",
            // with the spare top slot written as 0 when there is no carry.
            bN=bN+b3[i];
        }
        char hexDigits[] = { '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            byte[] btInput = bN.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is widened with its sign, and the mask keeps only the high nibble; byte
                // 0xAB gives 'A' here and 'B' on the next line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public static Byte[] Add(Byte[] b1,Byte[] b2)
    {
        Byte[] b3=null;
        // Equal lengths fall into the else branch; either way the result has one slot more than
        // the longer input, to hold a final carry.
        if(b1.length>b2.length)
        {
            b3=new Byte[b1.length+1];
            Integer temp1=new Integer(0);
            Integer low=new Integer(0);
            int i;
            for(i=0;i<b2.length;i++)
            {
                temp1=b1[i]+b2[i];
                temp1=temp1+low;
                low=(temp1-10)>=0 ? 1:0;
                // Subtracting 10 once is the whole carry rule: a digit sum of 14 stores 4 and
                // carries 1 into the next position.
                b3[i]=(byte) (temp1-10 >=0 ? temp1-10 : temp1);
                temp1=0;
            }
            if(i<b1.length)
            {
                for(;i<b1.length;i++)
                {
                    temp1=(int) b1[i];
                    temp1=temp1+low;
                    low=(temp1-10)>=0 ? 1:0;
                    b3[i]=(byte) (temp1-10 >=0 ? temp1-10 : temp1);
                    temp1=0;
                }
            }
            if(low!=0)
            {
                b3[i]=low.byteValue();
            }
            else
            {
                b3[i]=0;
            }
        }
        else
        {
            Integer temp1=new Integer(0);
            Integer low=new Integer(0);
            b3=new Byte[b2.length+1];
            int i;
            for(i=0;i<b1.length;i++)
            {
                temp1=b1[i]+b2[i];
                temp1=temp1+low;
                low=(temp1-10)>=0 ? 1:0;
                b3[i]=(byte) (temp1-10 >=0 ? temp1-10 : temp1);
                temp1=0;
            }
            if(i<b2.length)
            {
                for(;i<b2.length;i++)
                {
                    temp1=(int) b2[i];
                    temp1=temp1+low;
                    low=(temp1-10)>=0 ? 1:0;
                    b3[i]=(byte) (temp1-10 >=0 ? temp1-10 : temp1);
                    temp1=0;
                }
            }
            if(low!=0)
            {
                b3[i]=low.byteValue();
            }
            else
            {
                b3[i]=0;
            }
        }
        return b3;
    }
    public static Byte[] StringToByte(String tempstr)
    {
        Byte[] result=new Byte[tempstr.length()];
        int len=tempstr.length();
        for(int i=0;i<tempstr.length();i++)
        {
            // 每个字符按十六进制解析，逆序存放
            result[len-i-1]=Integer.valueOf(tempstr.charAt(i)+"", 16).byteValue();
        }
        return result;
    }
}
