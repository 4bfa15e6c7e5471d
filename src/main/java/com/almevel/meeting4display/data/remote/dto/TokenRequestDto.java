/*
 * Pairs a company identifier with a connection password in package-visible, non-final fields that
 * accept null. toString prints both values, for example
 * companyidentifier='c'connectionpassword='p' with no separator.
 */
package com.almevel.meeting4display.data.remote.dto;

public class TokenRequestDto
{
    String companyidentifier;
    String connectionpassword;

    @Override
    public String toString()
    {
        return "TokenRequestDto{" +
                "companyidentifier='" + companyidentifier + '\'' +
                "connectionpassword='" + connectionpassword + '\'' +
                '}';
    }

    public TokenRequestDto(String companyidentifier, String connectionpassword)
    {
        this.companyidentifier = companyidentifier;
        this.connectionpassword = connectionpassword;
    }
}
