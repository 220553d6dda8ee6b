/*
 * Entity holding a text value with its category and language, plus a greenDAO converter that
 * stores the category as its integer id.
 */
package eu.jalvirix.hiengage.beretta.storelocator;

import org.greenrobot.greendao.converter.PropertyConverter;

public class LocalizableString
{
	private Long	id;
	private Type	type;
	private String	string;
	private String	lang;

	public LocalizableString(Long id, Type type, String string, String lang)
	{
		this.id = id;
		this.type = type;
		this.string = string;
		this.lang = lang;
	}

	public LocalizableString()
	{
	}

	public Long getId()
	{
		return this.id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Type getType()
	{
		return this.type;
	}

	public void setType(Type type)
	{
		this.type = type;
	}

	public String getString()
	{
		return this.string;
	}

	public void setString(String string)
	{
		this.string = string;
	}

	public String getLang()
	{
		return this.lang;
	}

	public void setLang(String lang)
	{
		this.lang = lang;
	}

	/**
	 * Categories are stored by their explicit id rather than their ordinal, so rows stay readable
	 * as long as each constant keeps its id.
	 */
	public enum Type
	{
		UNKNOWN		(0),
		StoreName	(1),
		Country		(2),
		City		(3),
		District	(4),
		InStore		(5);

		public final int id;

		Type(int id)
		{
			this.id = id;
		}

		/**
		 * Overload beside the generated valueOf(String); an id with no matching constant, such as
		 * 9, maps to UNKNOWN.
		 */
		public static Type valueOf(Integer id)
		{
			for (Type type : values())
			{
				if (type.id == id) return type;
			}
			return UNKNOWN;
		}
	}

	/**
	 * Maps null to null both ways; otherwise StoreName is stored as 1 and 1 is read back as
	 * StoreName.
	 */
	public static class TypeConverter implements PropertyConverter<Type, Integer>
	{
		@Override
		public Type convertToEntityProperty(Integer databaseValue)
		{
			if (databaseValue == null)
			{
				return null;
			}
			else
			{
				return Type.valueOf(databaseValue);
			}
		}

		@Override
		public Integer convertToDatabaseValue(Type entityProperty)
		{
			return entityProperty == null ? null : entityProperty.id;
		}
	}
}
