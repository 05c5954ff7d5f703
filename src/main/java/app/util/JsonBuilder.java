/*
 * Writes JSON text by hand into a caller-owned StringBuilder; each method appends to the same
 * builder and returns it, so calls chain. beginObject opens the object, and each field method
 * writes a name, a colon, a value and a trailing comma. writeEmptyObject writes a final
 * "null":"null" pair and the closing brace, so the last trailing comma is followed by a pair.
 */
package app.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

/**
 * JSON类
 */
public class JsonBuilder {

	/**
	 * @return string {
	 */
	public static StringBuilder beginObject(StringBuilder json){
		json.append("{");
		return json;
	}

	/**
	 * 字符串自动转换双引号
	 * @param name
	 * @param value
	 * @return string "name":"value",
	 */
	public static StringBuilder appendObjectField(StringBuilder json, String name, Object value){
		json.append("\"").append(name).append("\"").append(":");

		// All listed scalar types are written quoted, so Integer 5 becomes "5" and true becomes
		// "true"; any other type, such as a List, is written as an empty string.
		if(value == null){
			json.append("\"\"");
		} else if(value instanceof String || value instanceof  Integer || value instanceof  Float || value instanceof  Boolean
				|| value instanceof  Short || value instanceof  Double || value instanceof  Long || value instanceof BigDecimal
				|| value instanceof  BigInteger || value instanceof  Byte ){

			json.append("\"").append(escape(value + "")).append("\"");
		} else {
			json.append("\"\"");
		}

		json.append(",");

		return json;
	}

	/**
	 * 字符串自动转换双引号
	 * @return string "name":["v1","v2"],
	 */
	public static StringBuilder appendListField(StringBuilder json, String name, List<String> values){
		json.append("\"").append(name).append("\"").append(":");

		if(values == null){
			json.append("\"\"");
		} else {
			json.append("[");

			if(values != null && values.size() > 0) {
				for(String value : values) {
					json.append("\"").append(escape(value + "")).append("\"").append(",");
				}

				// Overwrites the last element's trailing comma with the closing bracket, e.g.
				// ["a","b", becomes ["a","b"]; a null element is written as the text null in
				// quotes.
				json.setCharAt(json.length() - 1, ']');

			} else {
				json.append("]");
			}
		}

		json.append(",");

		return json;
	}

	/**
	 * 字符串自动转换双引号
	 * @return string "name":{"k1":"v1",...},
	 */
	public static StringBuilder appendMapField(StringBuilder json, String name, Map<String, String> values){
		json.append("\"").append(name).append("\"").append(":");

		if(values == null){
			json.append("\"\"");
		} else {
			json.append("{");

			if(values != null && values.size() > 0) {
				for(String key : values.keySet()) {
					json.append("\"").append(key).append("\"").append(":");
					json.append("\"").append(escape(values.get(key) + "")).append("\"").append(",");
				}

				// Replaces the last pair's comma with the closing brace, as appendListField does
				// with its bracket.
				json.setCharAt(json.length() - 1, '}');

			} else {
				json.append("}");
			}
		}

		json.append(",");

		return json;
	}

	/**
	 * @param value 将字符串作为json格式
	 * @return string "name":value,
	 */
	public static StringBuilder appendStringField(StringBuilder json, String name, String value){
		json.append("\"").append(name).append("\"").append(":");

		if(value == null){
			json.append("\"\"");
		}else{
			// The value is inserted unquoted and unescaped, so it must already be valid JSON, such
			// as a number or a nested object.
			json.append(value + "");
		}

		json.append(",");

		return json;
	}

	/**
	 * Puts a backslash before quotes and backslashes, and writes characters below 0x20 as a
	 * backslash-u escape with four hex digits, e.g. a newline (0x0A) becomes backslash-u-000a.
	 */
	private static String escape(String s){
		StringBuilder sb = new StringBuilder(s.length());
		for(int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			if(c == '"' || c == '\\'){
				sb.append('\\').append(c);
			} else if(c < 0x20){
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static StringBuilder writeEmptyObject(StringBuilder json){
		json.append("\"").append("null").append("\"").append(":");
		json.append("\"").append("null").append("\"");
		json.append("}");
		return json;
	}
}
