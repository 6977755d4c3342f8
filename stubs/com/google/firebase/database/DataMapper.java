// Stand-in for the Firebase Realtime Database's internal class mapper: turns values and beans into tree nodes and back, by the real library's rules.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class DataMapper {
    private DataMapper() {
    }

    // ---- value -> node ----

    /** A tree node (String, Long, Double, Boolean or key-ordered branch), or null for nothing. */
    static Object toNode(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        // Short and Byte are widened to long here, unlike Firebase's own mapper, which accepts
        // only Integer, Long, Double and Float among numbers and throws this same "Numbers of type
        // ... are not supported" error for Short and Byte.
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            throw new DatabaseException("Numbers of type " + value.getClass().getSimpleName() + " are not supported, please use an int, long, float or double");
        }
        if (value instanceof Character) {
            throw new DatabaseException("Characters are not supported, please use Strings");
        }
        if (value instanceof Map) {
            TreeMap<String, Object> branch = FirebaseDatabase.newBranch();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                String key = (String) entry.getKey();
                FirebaseDatabase.validateKey(key);
                Object child = toNode(entry.getValue());
                if (child != null) {
                    branch.put(key, child);
                }
            }
            return branch.isEmpty() ? null : branch;
        }
        // Any Collection, a Set included, is written here as a branch keyed "0", "1", … in
        // iteration order, unlike Firebase's own mapper, which serializes only Lists and throws
        // "Serializing Collections is not supported, please use Lists instead" for other
        // collections.
        if (value instanceof Collection) {
            TreeMap<String, Object> branch = FirebaseDatabase.newBranch();
            int index = 0;
            for (Object element : (Collection<?>) value) {
                Object child = toNode(element);
                if (child != null) {
                    branch.put(String.valueOf(index), child);
                }
                index++;
            }
            return branch.isEmpty() ? null : branch;
        }
        if (value.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return beanToNode(value);
    }

    private static Object beanToNode(Object bean) {
        Class<?> type = bean.getClass();
        Map<String, Object> properties = new LinkedHashMap<>();
        for (Method method : type.getMethods()) {
            if (isGetter(method)) {
                String name = propertyName(method.getAnnotation(PropertyName.class), method.getName());
                if (!properties.containsKey(name)) {
                    try {
                        properties.put(name, method.invoke(bean));
                    } catch (ReflectiveOperationException e) {
                        throw new DatabaseException("Failed to read " + name + " of " + type.getName(), e);
                    }
                }
            }
        }
        for (Field field : type.getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isAnnotationPresent(Exclude.class)) {
                continue;
            }
            PropertyName annotation = field.getAnnotation(PropertyName.class);
            String name = annotation != null ? annotation.value() : field.getName();
            if (!properties.containsKey(name)) {
                try {
                    properties.put(name, field.get(bean));
                } catch (IllegalAccessException e) {
                    throw new DatabaseException("Failed to read " + name + " of " + type.getName(), e);
                }
            }
        }
        if (properties.isEmpty()) {
            throw new DatabaseException("No properties to serialize found on class " + type.getName());
        }
        return toNode(properties);
    }

    private static boolean isGetter(Method method) {
        String name = method.getName();
        if (!(name.startsWith("get") && name.length() > 3) && !(name.startsWith("is") && name.length() > 2)) {
            return false;
        }
        return method.getDeclaringClass() != Object.class
                && !Modifier.isStatic(method.getModifiers())
                && method.getReturnType() != Void.TYPE
                && method.getParameterTypes().length == 0
                && !method.isBridge()
                && !method.isAnnotationPresent(Exclude.class);
    }

    private static boolean isSetter(Method method) {
        String name = method.getName();
        return name.startsWith("set") && name.length() > 3
                && method.getDeclaringClass() != Object.class
                && !Modifier.isStatic(method.getModifiers())
                && method.getParameterTypes().length == 1
                && !method.isBridge()
                && !method.isAnnotationPresent(Exclude.class);
    }

    private static String propertyName(PropertyName annotation, String methodName) {
        if (annotation != null) {
            return annotation.value();
        }
        String stripped;
        if (methodName.startsWith("get") || methodName.startsWith("set")) {
            stripped = methodName.substring(3);
        } else {
            stripped = methodName.substring(2);
        }
        // The first word (a run of capitals) is lower-cased: getURL -> url, getVerseNumber -> verseNumber.
        char[] chars = stripped.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    // ---- node -> value ----

    /** The plain value: String, Long, Double, Boolean, HashMap or ArrayList (children keyed 0..n). */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> branch = (Map<?, ?>) node;
        int maxIndex = -1;
        boolean allIndexes = true;
        for (Object key : branch.keySet()) {
            Integer index = FirebaseDatabase.intKey((String) key);
            if (index == null || index < 0) {
                allIndexes = false;
                break;
            }
            maxIndex = Math.max(maxIndex, index);
        }
        if (allIndexes && maxIndex < 2 * branch.size()) {
            List<Object> list = new ArrayList<>(maxIndex + 1);
            for (int i = 0; i <= maxIndex; i++) {
                list.add(toPlain(branch.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : branch.entrySet()) {
            map.put((String) entry.getKey(), toPlain(entry.getValue()));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object node, Class<T> type) {
        return (T) convert(node, (Type) type);
    }

    private static Object convert(Object node, Type type) {
        if (node == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            if (List.class.isAssignableFrom(raw) || Collection.class.isAssignableFrom(raw)) {
                Object plain = toPlain(node);
                if (!(plain instanceof List)) {
                    throw new DatabaseException("Expected a List while deserializing, but got a " + plain.getClass());
                }
                List<Object> result = new ArrayList<>();
                for (Object element : (List<?>) plain) {
                    result.add(convert(DataMapper.toNode(element), parameterized.getActualTypeArguments()[0]));
                }
                return result;
            }
            if (Map.class.isAssignableFrom(raw)) {
                if (!(node instanceof Map)) {
                    throw new DatabaseException("Expected a Map while deserializing, but got a " + node.getClass());
                }
                Map<String, Object> result = new HashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                    result.put((String) entry.getKey(), convert(entry.getValue(), parameterized.getActualTypeArguments()[1]));
                }
                return result;
            }
            type = raw;
        }
        if (type instanceof WildcardType) {
            type = ((WildcardType) type).getUpperBounds()[0];
        }
        if (type instanceof GenericArrayType || !(type instanceof Class)) {
            if (type instanceof GenericArrayType) {
                throw new DatabaseException("Converting to Arrays is not supported, please use Lists instead");
            }
            return toPlain(node);
        }
        Class<?> target = (Class<?>) type;
        if (target == Object.class) {
            return toPlain(node);
        }
        if (target == String.class) {
            if (node instanceof String) {
                return node;
            }
            throw new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to String");
        }
        if (target == Boolean.class || target == boolean.class) {
            if (node instanceof Boolean) {
                return node;
            }
            throw new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to boolean");
        }
        if (target == Integer.class || target == int.class) {
            if (node instanceof Long && (Long) node >= Integer.MIN_VALUE && (Long) node <= Integer.MAX_VALUE) {
                return ((Long) node).intValue();
            }
            throw new DatabaseException("Failed to convert a value of type " + node.getClass().getName() + " to int");
        }
        if (target == Long.class || target == long.class) {
            if (node instanceof Long) {
                return node;
            }
            throw new DatabaseException("Failed to convert a value of type " + node.getClass().getName() + " to long");
        }
        if (target == Double.class || target == double.class) {
            if (node instanceof Number) {
                return ((Number) node).doubleValue();
            }
            throw new DatabaseException("Failed to convert a value of type " + node.getClass().getName() + " to double");
        }
        if (target == Float.class || target == float.class) {
            if (node instanceof Number) {
                return ((Number) node).floatValue();
            }
            throw new DatabaseException("Failed to convert a value of type " + node.getClass().getName() + " to float");
        }
        if (target == Short.class || target == short.class || target == Byte.class || target == byte.class
                || target == Character.class || target == char.class) {
            throw new DatabaseException("Deserializing values to " + target.getSimpleName() + " is not supported");
        }
        if (target.isArray()) {
            throw new DatabaseException("Converting to Arrays is not supported, please use Lists instead");
        }
        if (target.isEnum()) {
            if (!(node instanceof String)) {
                throw new DatabaseException("Expected a String while deserializing to enum " + target + " but got a " + node.getClass());
            }
            for (Object constant : target.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(node)) {
                    return constant;
                }
            }
            throw new DatabaseException("Could not find enum value of " + target.getName() + " for value \"" + node + "\"");
        }
        if (List.class.isAssignableFrom(target) || Collection.class.isAssignableFrom(target)) {
            Object plain = toPlain(node);
            if (!(plain instanceof List)) {
                throw new DatabaseException("Expected a List while deserializing, but got a " + plain.getClass());
            }
            return plain;
        }
        if (Map.class.isAssignableFrom(target)) {
            if (!(node instanceof Map)) {
                throw new DatabaseException("Expected a Map while deserializing, but got a " + node.getClass());
            }
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                result.put((String) entry.getKey(), toPlain(entry.getValue()));
            }
            return result;
        }
        return nodeToBean(node, target);
    }

    private static Object nodeToBean(Object node, Class<?> type) {
        if (!(node instanceof Map)) {
            throw new DatabaseException("Can't convert object of type " + node.getClass().getName() + " to type " + type.getName());
        }
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor. If you are using"
                    + " ProGuard, make sure these constructors are not stripped.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not create " + type.getName(), e);
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method method : type.getMethods()) {
            if (isSetter(method)) {
                String name = propertyName(method.getAnnotation(PropertyName.class), method.getName());
                if (!setters.containsKey(name)) {
                    setters.put(name, method);
                }
            }
        }
        Map<String, Field> fields = new HashMap<>();
        for (Field field : type.getFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !Modifier.isFinal(modifiers)
                    && !field.isAnnotationPresent(Exclude.class)) {
                PropertyName annotation = field.getAnnotation(PropertyName.class);
                fields.put(annotation != null ? annotation.value() : field.getName(), field);
            }
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            String name = (String) entry.getKey();
            try {
                Method setter = setters.get(name);
                if (setter != null) {
                    setter.invoke(bean, convert(entry.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = fields.get(name);
                if (field != null) {
                    field.set(bean, convert(entry.getValue(), field.getGenericType()));
                    continue;
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Failed to set " + name + " on " + type.getName(), e);
            }
            if (!type.isAnnotationPresent(IgnoreExtraProperties.class)) {
                Log.w("ClassMapper", "No setter/field for " + name + " found on class " + type.getName());
            }
        }
        return bean;
    }
}
