/*
 * Abstract Serializable base so that model subclasses can be serialized.
 */
package com.minevex.wellbe.model;

import java.io.Serializable;

public abstract class BaseModel implements Serializable{

    public BaseModel(){}

}
