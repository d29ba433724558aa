// Stand-in for Realm Java, whose native core can't load on a JVM: reads the part of the Realm
// query language that rawPredicate is given here: AND/OR/NOT (also && || !), parentheses,
// TRUEPREDICATE/FALSEPREDICATE, ANY, the comparisons == != < <= > >= and CONTAINS, BEGINSWITH,
// ENDSWITH, LIKE, IN with an optional [c], key paths, quoted strings, numbers, true/false/null,
// {lists} and $0-style arguments. Not the library's code.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RawPredicate {
    private static final Pattern TOKEN = Pattern.compile(
            "\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|'(?:[^'\\\\]|\\\\.)*'|\\$\\d+|==|=|!=|<>|<=|>=|<|>|&&|\\|\\||!|\\(|\\)|\\{|\\}|,|\\[c\\]|-?\\d+(?:\\.\\d+)?|[A-Za-z_@][\\w.@]*)");

    private final Store store;
    private final Object[] arguments;
    private final List<String> tokens = new ArrayList<>();
    private int position;

    private RawPredicate(Store store, String text, Object[] arguments) {
        this.store = store;
        this.arguments = arguments;
        Matcher matcher = TOKEN.matcher(text);
        int end = 0;
        while (matcher.find() && matcher.start() == end) {
            tokens.add(matcher.group(1));
            end = matcher.end();
        }
        if (!text.substring(end).trim().isEmpty()) {
            throw new IllegalArgumentException("Illegal predicate at: " + text.substring(end));
        }
    }

    /**
     * Key paths are not checked against the class's fields while parsing: any word becomes a path
     * that is read only when a row is tested. Realm Java instead rejects a property the class
     * lacks as soon as the predicate is given.
     */
    static Predicate<Object> parse(Store store, String text, Object[] arguments) {
        RawPredicate parser = new RawPredicate(store, text, arguments);
        Predicate<Object> predicate = parser.or();
        if (parser.position != parser.tokens.size()) {
            throw new IllegalArgumentException("Illegal predicate near: " + parser.tokens.get(parser.position));
        }
        return predicate;
    }

    private String peek() {
        return position < tokens.size() ? tokens.get(position) : "";
    }

    private boolean take(String... words) {
        for (String word : words) {
            if (peek().equalsIgnoreCase(word)) {
                position++;
                return true;
            }
        }
        return false;
    }

    private String next() {
        if (position >= tokens.size()) throw new IllegalArgumentException("Unexpected end of predicate");
        return tokens.get(position++);
    }

    private Predicate<Object> or() {
        Predicate<Object> left = and();
        while (take("OR", "||")) left = left.or(and());
        return left;
    }

    private Predicate<Object> and() {
        Predicate<Object> left = not();
        while (take("AND", "&&")) left = left.and(not());
        return left;
    }

    private Predicate<Object> not() {
        if (take("NOT", "!")) return not().negate();
        if (take("(")) {
            Predicate<Object> inner = or();
            if (!take(")")) throw new IllegalArgumentException("Missing )");
            return inner;
        }
        if (take("TRUEPREDICATE")) return row -> true;
        if (take("FALSEPREDICATE")) return row -> false;
        return comparison();
    }

    private Predicate<Object> comparison() {
        take("ANY", "SOME");
        Operand left = operand();
        String op = next().toUpperCase(Locale.ROOT);
        boolean caseless = take("[c]");
        Operand right = operand();
        return row -> {
            for (Object a : left.values(row)) {
                for (Object b : right.values(row)) {
                    if (test(op, a, b, caseless)) return true;
                }
            }
            return false;
        };
    }

    private boolean test(String op, Object a, Object b, boolean caseless) {
        if (a instanceof String && b instanceof String) {
            String x = caseless ? ((String) a).toLowerCase(Locale.ROOT) : (String) a;
            String y = caseless ? ((String) b).toLowerCase(Locale.ROOT) : (String) b;
            switch (op) {
                case "CONTAINS": return x.contains(y);
                case "BEGINSWITH": return x.startsWith(y);
                case "ENDSWITH": return x.endsWith(y);
                case "LIKE": return x.matches(Pattern.quote(y).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"));
                default: a = x; b = y;
            }
        }
        // Mismatched types such as a string field against a number only come out unequal here, so
        // == gives false and != gives true. Realm Java rejects such a comparison while parsing the
        // predicate.
        switch (op) {
            case "==": case "=": case "IN": return RealmQuery.same(a, b);
            case "!=": case "<>": return !RealmQuery.same(a, b);
            case "<": return a != null && b != null && RealmQuery.compare(a, b) < 0;
            case "<=": return a != null && b != null && RealmQuery.compare(a, b) <= 0;
            case ">": return a != null && b != null && RealmQuery.compare(a, b) > 0;
            case ">=": return a != null && b != null && RealmQuery.compare(a, b) >= 0;
            case "CONTAINS": case "BEGINSWITH": case "ENDSWITH": case "LIKE": return false;
            default: throw new IllegalArgumentException("Unknown operator: " + op);
        }
    }

    private interface Operand {
        List<Object> values(Object row);
    }

    private Operand operand() {
        String token = next();
        if (token.equals("{")) {
            List<Object> items = new ArrayList<>();
            while (!take("}")) {
                items.add(literal(next()));
                take(",");
            }
            return row -> items;
        }
        if (token.startsWith("$")) {
            Object argument = arguments[Integer.parseInt(token.substring(1))];
            List<Object> value = argument instanceof Object[] ? java.util.Arrays.asList((Object[]) argument)
                    : Collections.singletonList(argument);
            return row -> value;
        }
        char first = token.charAt(0);
        boolean word = Character.isLetter(first) || first == '_' || first == '@';
        if (word && !token.equalsIgnoreCase("true") && !token.equalsIgnoreCase("false")
                && !token.equalsIgnoreCase("null")) {
            return row -> store.values(row, token);
        }
        List<Object> value = Collections.singletonList(literal(token));
        return row -> value;
    }

    private Object literal(String token) {
        if (token.startsWith("\"") || token.startsWith("'")) {
            return token.substring(1, token.length() - 1).replaceAll("\\\\(.)", "$1");
        }
        if (token.equalsIgnoreCase("true")) return true;
        if (token.equalsIgnoreCase("false")) return false;
        if (token.equalsIgnoreCase("null")) return null;
        if (token.startsWith("$")) return arguments[Integer.parseInt(token.substring(1))];
        return token.contains(".") ? (Object) Double.parseDouble(token) : (Object) Long.parseLong(token);
    }
}
