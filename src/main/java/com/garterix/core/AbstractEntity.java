/*
 * Gives subclasses a checksum built by reflection over the fields their own class declares with
 * Columna; inherited fields are not examined. getCheckSum turns those field values into strings in
 * an EntityMap, whose getChecksum yields the checksum. setFieldChecksum writes that result into a
 * field named nsrchecksum. integrityTest recomputes it and compares it with the stored or a given
 * value, and getValuesFromChecksum passes the stored string back to an EntityMap.
 */
package com.garterix.core;

import com.garterix.annotation.Columna;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AbstractEntity {

    /**
     * Field names to leave out of the checksum, compared with declared field names ignoring case.
     */
    public abstract String[] checksumCamposExpcecion();

    /**
     * True only when the concrete class itself declares nsrchecksum; a field inherited from a
     * superclass does not count.
     */
    public boolean isCheckSum(){
        for(Field field: this.getClass().getDeclaredFields()){
            if(field.getName().compareTo("nsrchecksum") == 0){
                return true;
            }
        }
        return false;
    }

    public EntityMap getCheckSum(){
        EntityMap datos = new EntityMap();
        // Date and Timestamp values go through this pattern, on a 24-hour clock, rather than toString.
        DateFormat df = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");

        for(Field field: this.getClass().getDeclaredFields()) {
            // The checksum field is skipped so its stored value never feeds into its own
            // computation.
            if (field.getName().compareTo("nsrchecksum") == 0) continue;
            field.setAccessible(true);
            if (field.isAnnotationPresent(Columna.class)) {
                // fields listed as exceptions are left out of the checksum
                boolean excluido = false;
                for(String campoExcepcion : this.checksumCamposExpcecion()){
                    if(campoExcepcion.toLowerCase().compareTo(field.getName().toLowerCase())==0 ){
                        excluido = true;
                        break;
                    }
                }
                if(!excluido){
                    try {
                        Object valor = field.get(this);
                        String svalor = null;
                        if(valor!=null){
                            if(field.getType().equals(Date.class)||field.getType().equals(Timestamp.class))
                                svalor = df.format(valor);
                            else svalor= String.valueOf(valor);
                        }
                        // Null values are stored as null entries rather than skipped; other types
                        // use String.valueOf, so the result depends on each type's toString.
                        datos.put(field.getName(),svalor);
                    } catch (IllegalArgumentException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return datos;
    }

    /**
     * Unlike integrityTest, this writes the checksum without requiring Columna on nsrchecksum; a
     * reflection failure prints a stack trace and leaves the field unchanged.
     */
    public void setFieldChecksum(){
        if(this.isCheckSum()){
            for(Field field: this.getClass().getDeclaredFields()){
                if(field.getName().compareTo("nsrchecksum") == 0){
                    field.setAccessible(true);
                    try {
                        field.set(this,this.getCheckSum().getChecksum());
                    } catch (IllegalArgumentException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns true when the class has no nsrchecksum, and false when that field lacks Columna or
     * cannot be read.
     */
    public boolean integrityTest(){
        if(this.isCheckSum()){
            for(Field field: this.getClass().getDeclaredFields()){
                if(field.getName().compareTo("nsrchecksum") == 0){
                    field.setAccessible(true);
                    if(field.isAnnotationPresent(Columna.class)){
                        try {
                            String valor = (String) field.get(this);
                            if(valor.compareTo(this.getCheckSum().getChecksum())==0){
                                return true;
                            }else return false;
                        } catch (IllegalArgumentException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }else return true;
        return false;
    }

    /**
     * Checks a supplied checksum against a freshly computed one, whether or not the class declares
     * nsrchecksum.
     */
    public boolean integrityTest(String checksum){
        if(checksum.compareTo(this.getCheckSum().getChecksum())==0){
            return true;
        }else return false;
    }

    /**
     * Returns null when there is no nsrchecksum field, it lacks Columna, or reading it fails;
     * otherwise a new EntityMap filled from the stored string.
     */
    public EntityMap getValuesFromChecksum(){
        if(this.isCheckSum()){
            for(Field field: this.getClass().getDeclaredFields()){
                if(field.getName().compareTo("nsrchecksum") == 0){
                    field.setAccessible(true);
                    if(field.isAnnotationPresent(Columna.class)){
                        try {
                            String valor = (String) field.get(this);
                            EntityMap e = new EntityMap();
                            e.getValuesFromChecksum(valor);
                            return e;
                        } catch (IllegalArgumentException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }else return null;
        return null;
    }
}
