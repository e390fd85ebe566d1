/*
 * Writes an object's non-static declared fields into an Android Parcel by reflection, and reads
 * them back in the same way. parseGetClassField writes each supported field through
 * parseGetFieldType, then lets a WirteOtherField callback append extra data. parseSetClassField
 * reads each field through parseSetFieldType, then hands the rest of the parcel to a
 * ReadOtherField callback. A Parcel is read back in the order it was written, so both passes must
 * see the same field list and type checks, and the callback data must come last on both sides.
 */
package com.ralvarex.util;

import android.os.Parcel;

import com.ralvarex.db.table.ColumnUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * T is the type of the object being parcelled; its runtime class, not T, decides which fields are
 * visited.
 */
public class ParcelableUtil<T> {
    
    /**
     * 
     * @description 子类使用：读取类中所有的非静态字段，用于序列化
     */
    public void parseGetClassField(T value, Parcel dest, WirteOtherField wirte) throws Exception{
        Class<?> cls = value.getClass();
        // getDeclaredFields returns only fields declared on the runtime class itself, so
        // superclass fields are neither written nor read.
        Field[] fields = cls.getDeclaredFields();
        if(fields == null) return;
        for(Field field : fields){
            boolean isStatic = Modifier.isStatic(field.getModifiers());
            if(isStatic)continue;
            // An exception from any field propagates out and aborts the whole write, unlike the
            // read pass.
            parseGetFieldType(value, cls, field, dest);
        }
        // Extra data goes after every field, matching parseSetClassField, which calls its
        // ReadOtherField only after its field loop.
        if(wirte != null){
        	wirte.wirte(dest);
        }
    }
    
    /**
     * 
     * @description 子类使用：读取类中所有的非静态字段，用于反序列化
     */
    public void parseSetClassField(T value, Parcel dest, ReadOtherField cb){
        Class<?> cls = value.getClass();
        Field [] fields = cls.getDeclaredFields();
        if(fields == null) return;
        for(Field field : fields){
            boolean isStatic = Modifier.isStatic(field.getModifiers());
            if(isStatic)continue;
            try {
                parseSetFieldType(value, cls, field, dest);
            } catch (Exception e) {
                // A failing field is logged and skipped, and the loop goes on to the next field.
                e.printStackTrace();
            }
        }
        if(cb != null){
        	cb.read(value, dest);
        }
    }

    
    
    private void parseGetFieldType(T value, Class<?> cls, Field field, Parcel dest)throws Exception{
        
        Type fieldClass = field.getGenericType();
        Object val = null;
        // A getter found by ColumnUtils takes precedence; otherwise the field is made accessible
        // and read directly, which also reaches private fields.
        Method get = ColumnUtils.getColumnGetMethod(cls, field);
        if(get == null){
            field.setAccessible(true);
            val = field.get(value);
        }else{
            val = getMethodValue(value, ColumnUtils.getColumnGetMethod(cls, field));
        }
        
        // Only these exact declared types are written; a field of any other declared type writes
        // nothing, and the read pass skips it the same way.
        if(fieldClass.equals(int.class)){
        	dest.writeInt((Integer)val);
        }else if(fieldClass.equals(double.class)){
        	dest.writeDouble((Double)val);
        }else if(fieldClass.equals(long.class)){
        	dest.writeLong((Long)val);
        }else if(fieldClass.equals(Float.class)){
        	dest.writeFloat((Float)val);
        }else if(fieldClass.equals(String.class)){
        	dest.writeString((String)val);
        }else if(fieldClass.equals(Object[].class)){
            dest.writeArray((Object[])val);
        }else if(fieldClass.equals(Byte.class)){
            dest.writeByte((Byte)val);
        }else if(fieldClass.equals(double[].class)){
            dest.writeDoubleArray((double[])val);
        }
        
    }
    
    /**
     * Hook for writing data beyond the reflected fields; parseGetClassField calls it once, after
     * all fields.
     */
    public interface WirteOtherField<T>{
		public void wirte(Parcel dest);
	}
    
    private void parseSetFieldType(T value, Class<?> cls, Field field, Parcel dest)throws Exception{
        
        Type fieldClass = field.getGenericType();
        // Mirrors parseGetFieldType: a setter from ColumnUtils is preferred, otherwise the field
        // is set directly, and each branch reads the Parcel type its write counterpart wrote.
        Method set = ColumnUtils.getColumnSetMethod(cls, field);
        if(set != null){
            if(fieldClass.equals(int.class)){
                set.invoke(value, dest.readInt());
            }else if(fieldClass.equals(double.class)){
                set.invoke(value, dest.readDouble());
            }else if(fieldClass.equals(long.class)){
                set.invoke(value, dest.readLong());
            }else if(fieldClass.equals(Float.class)){
                set.invoke(value, dest.readFloat());
            }else if(fieldClass.equals(String.class)){
                set.invoke(value, dest.readString());
            }else if(fieldClass.equals(Object[].class)){
                // The value class's loader resolves the classes of the parcelled array elements.
                set.invoke(value, dest.readArray(cls.getClassLoader()));
            }else if(fieldClass.equals(Byte.class)){
                set.invoke(value, dest.readByte());
            }else if(fieldClass.equals(double[].class)){
                // createDoubleArray reads the length prefix that writeDoubleArray wrote and
                // allocates the array to match.
                double[] val = dest.createDoubleArray();
                set.invoke(value, val);
            }
        }else{
            field.setAccessible(true);
            if(fieldClass.equals(int.class)){
            	field.setInt(value, dest.readInt());
            }else if(fieldClass.equals(double.class)){
            	field.setDouble(value, dest.readDouble());
            }else if(fieldClass.equals(long.class)){
            	field.setLong(value, dest.readLong());
            }else if(fieldClass.equals(Float.class)){
            	field.set(value, dest.readFloat());
            }else if(fieldClass.equals(String.class)){
            	field.set(value, dest.readString());
            }else if(fieldClass.equals(Object[].class)){
                field.set(value, dest.readArray(cls.getClassLoader()));
            }else if(fieldClass.equals(Byte.class)){
                field.set(value, dest.readByte());
            }else if(fieldClass.equals(double[].class)){
                double[] val = dest.createDoubleArray();
                field.set(value, val);
            }
        }
        
    }
    
    /**
     * Returns null when no method is given, and also when invocation throws IllegalAccessException
     * or InvocationTargetException, after printing the stack trace.
     */
    private Object getMethodValue(T value, Method method){
        if(method == null) return null;
        try {
            return method.invoke(value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Hook for reading back what a WirteOtherField wrote; it receives the object being filled.
     */
    public interface ReadOtherField<T>{
		public void read(T value, Parcel dest);
	}
}
