package com.jd.jr.translator;

import com.jd.jr.translator.annotation.Field;
import com.jd.jr.translator.kits.TypeKit;
import com.jd.jr.translator.serializer.LongSerializer;
import com.jd.jr.translator.serializer.MessageSerializer;

import org.junit.Test;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Translator: a quote push message as the long connection carries it ('|'-ended fields) is written
 * and read back; a '|' inside a text can't split a field; a short message leaves the rest unset; a
 * number on its own is written bare.
 */
public class TranslatorTest {

    public static class Quote {
        @Field(suffix = '|', escape = '/', index = 0)
        public String symbol;
        @Field(suffix = '|', escape = '/', index = 1)
        public BigDecimal close;
        @Field(suffix = '|', escape = '/', index = 2)
        public Date time;
    }

    @Test
    public void quoteIsWrittenAndReadBack() {
        Quote quote = new Quote();
        quote.symbol = "SZ000001";
        quote.close = new BigDecimal("12.34");
        quote.time = new Date(1700000000123L);
        byte[] bytes = Translator.pack2Bytes(quote);
        assertEquals("SZ000001|12.34|", new String(bytes, StandardCharsets.UTF_8).substring(0, 15));

        Quote read = Translator.parseBytes(bytes, Quote.class);
        assertEquals("SZ000001", read.symbol);
        assertEquals(new BigDecimal("12.34"), read.close);
        assertEquals(quote.time, read.time);
    }

    @Test
    public void delimiterInTextIsEscapedAndShortMessageLeavesFieldsUnset() {
        Quote quote = new Quote();
        quote.symbol = "A|B";
        byte[] bytes = Translator.pack2Bytes(quote);
        // missing values keep their place: an empty field each
        assertEquals("A/B|||", new String(bytes, StandardCharsets.UTF_8));
        assertEquals("A/B", Translator.parseBytes(bytes, Quote.class).symbol);

        Quote read = Translator.parseString("SZ000002|", Quote.class);
        assertEquals("SZ000002", read.symbol);
        assertNull(read.close);
        assertNull(read.time);
    }

    @Test
    public void aNumberWrittenOnItsOwnHasNoDelimiters() throws Exception {
        assertArrayEquals(new byte[]{7}, Translator.pack2Bytes((byte) 7));

        MessageSerializer serializer = new MessageSerializer();
        LongSerializer.instance.write(serializer, 5L, null);
        assertArrayEquals(TypeKit.long2Bytes(5L), serializer.getWriter().toBytes());
        serializer.close();
    }
}
