/*
 * Derives a stored password hash in two steps: the SHA1 of the password is joined with the Base64
 * form of the username, and that string is hashed with SHA1 again.
 */
package com.lansatec.dafenba.helper;

import com.lansatec.dafenba.utils.Coder;

public class PasswordHelper
{

    /**
     * 对用户密码的加密方式. 用户提供用户明文密码, 提供用户名: 1.对用户名加密作为密码加密的盐值, 2.使用密码的SHA1加密结果与盐值BASE64加密结果用SHA1算法加密
     *
     * @param username 用户名
     * @param passwd   用户密码
     * @return 加密后的结果
     */
    public static String encryptPwd(String username, String passwd)
    {
        String salt = null;
        String encryptedPwd = null;
        try
        {
            salt = Coder.encryptBASE64(username);
            encryptedPwd = Coder.encryptSHA1(Coder.encryptSHA1(passwd) + salt);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Null comes back if any Coder call throws, because the exception is only printed.
        return encryptedPwd;
    }
}
