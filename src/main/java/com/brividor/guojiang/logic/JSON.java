/*
 * Turns a server response, taken in its string form, into a ReqResult by parsing the envelope
 * first. For most overloads it then re-parses the "result" field as a single object, a list or a
 * map of clazz. A null input or an envelope that fails to parse gives a new empty ReqResult, so no
 * overload returns null.
 */
package com.brividor.guojiang.logic;

import com.brividor.guojiang.model.ReqResult;

import droid.frame.utils.lang.JsonParser;

public class JSON
{
    public static <T> ReqResult<T> parser(Object json, Class<T> clazz)
    {
        if (json == null)
            return new ReqResult<>();
        // json + "" parses whatever toString gives, so a String or a JSON object both work.
        ReqResult<T> result = JsonParser.parse(json + "", ReqResult.class);
        if (result == null)
        {
            return new ReqResult<>();
        }
        result.setResult(JsonParser.parse(json + "", "result", clazz));
        return result;
    }

    public static ReqResult parser(Object json)
    {
        if (json == null)
            return new ReqResult<>();
        ReqResult result = JsonParser.parse(json + "", ReqResult.class);
        if (result == null)
        {
            return new ReqResult<>();
        }
        return result;
    }

    public static <T> ReqResult<T> parseList(Object json, Class<T> clazz)
    {
        if (json == null)
            return new ReqResult<>();
        ReqResult<T> result = JsonParser.parse(json + "", ReqResult.class);

        if(result == null) {
        	return new ReqResult<>();
        }
        // The same text is parsed a second time for the "result" array.
        result.setResultList(JsonParser.parseList(json + "", "result", clazz));
        return result;
    }
    
    public static <T> ReqResult<T> parserMap(Object json, Class<T> clazz)
    {
        if (json == null)
            return new ReqResult<>();
        ReqResult<T> result = JsonParser.parse(json + "", ReqResult.class);
        if (result == null)
        {
        	return new ReqResult<>();
        }
        result.setResultMap(JsonParser.parseMap(json + "", "result", clazz));
        return result;
    }
}
