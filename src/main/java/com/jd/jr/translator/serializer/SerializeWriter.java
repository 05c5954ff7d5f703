/*
 * Byte sink that collects a message in an internal buffer. With no target stream the buffer grows;
 * with one, it is drained to the target whenever it fills. Every text, char, int or byte write is
 * funnelled into the byte-array write. On close, buffers of up to 8192 bytes go into a per-thread
 * soft cache so the next writer on that thread reuses them, and the writer cannot be used after
 * close.
 */
package com.jd.jr.translator.serializer;

import com.jd.jr.translator.TranslatorException;
import com.jd.jr.translator.kits.IOKit;
import com.jd.jr.translator.kits.TypeKit;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.nio.charset.Charset;
import java.util.Arrays;

public  class SerializeWriter extends OutputStream {

	/**
	 * Number of valid bytes at the front of buf.
	 */
	protected int count;
	private static final int DEFAULT_SIZE = 1024;
	protected byte[] buf;
	private final OutputStream writer;
	private SerializeConfig config;
	/**
	 * Per-thread buffer cache; the SoftReference lets the garbage collector reclaim the array
	 * under memory pressure.
	 */
	private static final ThreadLocal<SoftReference<byte[]>> bufLocal = new ThreadLocal<SoftReference<byte[]>>();
	 

	public SerializeWriter() {
		this(null);
	}

	public SerializeWriter(OutputStream out) {
		this(out, SerializeConfig.getGlobalInstance());
	}

	public SerializeWriter(OutputStream out,SerializeConfig config){
		super();
		this.config=config;
		this.writer = out;

		SoftReference<byte[]> bufRef = bufLocal.get();
		if (bufRef != null) {
			this.buf = bufRef.get();
			// Taking the buffer clears the slot, so two writers open on the same thread never
			// share one array.
			bufLocal.set(null);
		}

		if (this.buf == null) {
			this.buf = new byte[DEFAULT_SIZE];
		}
	}

	@Override
	public void write(int b) {
		// A single byte from the OutputStream API is written without delimiters, keeping only the
		// low 8 bits of b.
		write((byte) b, (byte)0, (byte)0, (byte)0);
	}

	@Override
	public void flush() {
		if(writer!=null){
			try {
				// Drains the buffer to the target stream; with no target, flush keeps the bytes so
				// writeTo and toBytes can still read them.
				writer.write(buf, 0, count);
				writer.flush();
			} catch (IOException ex) {
				throw new TranslatorException(ex.getMessage(), ex);
			}
			count = 0;
		}
	}

	@Override
	public void close() {
		if (writer!=null&&count > 0) {
			flush();
		}

		// Larger buffers are dropped so that an oversized array is not kept alive for the thread;
		// either way buf is set to null.
		if (buf.length <= 8192) {
			bufLocal.set(new SoftReference<byte[]>(buf));
		}

		buf = null;
	}

	public void write(String text, int off, int len, 
            byte prefix, byte suffix, byte escape) {
		// Takes a substring only when a slice is requested, then encodes it with the config's
		// charset.
		if(off!=0||len!=text.length()){
			text=text.substring(off, off + len);
		}
		byte[] data=text.getBytes(config.getDEFAULT_CHARSET());
		write(data,0,data.length,prefix, suffix, escape);
	}
	
	/**
	 * 写出到指定的输出流
	 * @param os
	 * @throws IOException
	 */
	public void writeTo(OutputStream os) throws IOException {
        // Only valid for in-memory writers; with a target stream, the bytes may already have been
        // flushed away.
        if (writer != null) {
            throw new UnsupportedOperationException("writer not null");
        }
        os.write(buf, 0, count);
    }
	
	public void write(String text,byte prefix, byte suffix, byte escape){
		if(text==null){
			writeNull(prefix, suffix, escape);
		}else{
			write(text, 0, text.length(), prefix, suffix, escape);
		}
	}
	
	public void write(char c,byte prefix, byte suffix, byte escape){
		char[]cs={c};
		write(String.valueOf(cs),prefix, suffix, escape);
	}
	
	public void write(char[] text,int off,int len,byte prefix, byte suffix, byte escape){
		if(off<0||off>text.length||len<0||(off+len)>text.length||(off+len)<0){
			throw new IndexOutOfBoundsException();
		}else if(len==0){
			return;
		}
		write(String.valueOf(text,off,len), prefix, suffix, escape);
	}

	public void write(byte b) {
		byte[] bytes = {b};
		write(bytes,0, bytes.length,(byte)0,(byte)0,(byte)0);
	}
	
	public void write(byte b, byte prefix, byte suffix, byte escape) {
		byte[] bytes = {b};
		write(bytes,0,bytes.length,prefix,suffix,escape);
	}

	public void write(byte[] buf,byte prefix, byte suffix, byte escape) {
		write(buf,0, buf.length,prefix,suffix,escape);
	}

	public void write(byte[] buf, int off, int len, byte prefix, byte suffix, byte escape) {
		if (off < 0 || off > buf.length || len < 0 || (off + len) > buf.length || (off + len) < 0) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			return;
		}
		// Escaping (delimiter bytes in the text replaced by the escape byte) is applied by
		// IOKit.replaceSpecial before the copy; the delimiters come from the caller.
		byte[] text=IOKit.replaceSpecial(buf, off, len, prefix, suffix, escape);
		int newcount = this.count + len;
		if (newcount > this.buf.length) {
			// With no target the buffer grows; with one, the buffer is filled, flushed and
			// refilled until the rest fits.
			if(writer==null){
				expandCapacity(newcount);
			}else{
				do{
					int copyLength=this.buf.length-count;
					System.arraycopy(text, off, this.buf,count,copyLength);
					count=this.buf.length;
					//调用flush()将缓存写入
					flush();
					//读取剩余的数据
					len=len-copyLength;
					off+=copyLength;
				}while(len>this.buf.length);
				newcount=len;
			}
		}
		System.arraycopy(text, off, this.buf, count, len);
		this.count = newcount;
	}
	
	public void writeNull() {
		write("null",(byte)0,(byte)0,(byte)0);
	}
	
	public void writeNull(byte prefix, byte suffix, byte escape){
		write("null",prefix,suffix,escape);
	}
	
	public void write(int i,byte prefix, byte suffix, byte escape){
		write(TypeKit.int2Bytes(i),prefix,suffix,escape);
	}
	

	public void expandCapacity(int minimumCapacity) {
		// Grows by half plus one, so 1024 becomes 1537, or goes straight to the requested size if
		// that is larger.
		int newCapacity = (buf.length * 3) / 2 + 1;
		if (newCapacity < minimumCapacity) {
			newCapacity = minimumCapacity;
		}
		byte newValue[] = new byte[newCapacity];
		System.arraycopy(buf, 0, newValue, 0, count);
		buf = newValue;
	}

	@Override
	public String toString() {
		return toString(config.getDEFAULT_CHARSET());
	}

	public String toString(Charset charset) {
		// Decodes only the first count bytes; the rest of buf holds stale data.
		return new String(buf, 0, count, charset);
	}
	
	/**
	 * 转为byte数组
	 * @return
	 */
	public byte[] toBytes(){
		return Arrays.copyOfRange(buf, 0, count);
	}
}
