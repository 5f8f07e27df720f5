/*
 * Stand-in for the timetable service that the app asks (dados/ApoioURLs.kt), which can't be
 * reached from here: a small HTTP server on 127.0.0.1 that answers the station request
 * (.../partidas-chegadas/{id}/{date from}/{date to}/{types}) and the train request
 * (.../horarios-ncombio/{number}/{date}), computed from the timetable in horarios.txt, from the
 * request, and from the clock in Europe/Lisbon.
 * Run from the project's folder: java stubs/ServidorHorarios.java [port] (8080 if none); the app
 * is pointed at it with -Datrasos_comboios.servidor=http://127.0.0.1:port
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServidorHorarios {
    /** Trains in one answer at most, as the real service answers a day in slices that the app asks in turn. */
    static final int PAGINA = 40;

    record Paragem(String id, int minuto) {}
    record Comboio(int numero, String tipo, String operador, String situacao, List<Paragem> paragens) {
        boolean suprimido() { return situacao.equals("SUPRIMIDO"); }
        int atraso() { return situacao.isEmpty() || suprimido() ? 0 : Integer.parseInt(situacao); }
        /** Passed a stop scheduled at minuto, with the delay, when the clock of that day is past it. */
        boolean passou(int minuto, int agora) { return !suprimido() && minuto + atraso() <= agora; }
    }

    private final Map<String, String> estacoes = new HashMap<>();
    private final List<Comboio> comboios = new ArrayList<>();
    private HttpServer servidor;

    public static ServidorHorarios inicia(int porta, Path horarios) throws IOException {
        ServidorHorarios stub = new ServidorHorarios();
        for (String linha : Files.readAllLines(horarios, StandardCharsets.UTF_8)) {
            String[] c = linha.split(";", -1);
            if (c[0].equals("E")) stub.estacoes.put(c[1], c[2]);
            if (!c[0].equals("C")) continue;
            for (int vez = 0; vez < Integer.parseInt(c[5]); vez++) {
                List<Paragem> paragens = new ArrayList<>();
                for (String p : c[7].split(",")) {
                    String[] idHora = p.split("@");
                    paragens.add(new Paragem(idHora[0], minutos(idHora[1]) + vez * Integer.parseInt(c[6])));
                }
                stub.comboios.add(new Comboio(Integer.parseInt(c[1]) + vez, c[2], c[3], c[4], paragens));
            }
        }
        stub.servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        stub.servidor.createContext("/", stub::responde);
        stub.servidor.start();
        return stub;
    }

    public int porta() { return servidor.getAddress().getPort(); }

    public void para() { servidor.stop(0); }

    private void responde(HttpExchange troca) throws IOException {
        List<String> partes = Arrays.asList(troca.getRequestURI().getPath().split("/"));
        String json = null;
        int i = partes.indexOf("partidas-chegadas");
        if (i >= 0 && partes.size() == i + 5) {
            json = estacao(partes.get(i + 1), partes.get(i + 2).split(" "), partes.get(i + 3).split(" "), partes.get(i + 4));
        }
        i = partes.indexOf("horarios-ncombio");
        if (i >= 0 && partes.size() == i + 3) json = comboio(partes.get(i + 1), partes.get(i + 2));
        byte[] corpo = (json == null ? "Not found" : json).getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(json == null ? 404 : 200, corpo.length);
        try (OutputStream saida = troca.getResponseBody()) { saida.write(corpo); }
    }

    /** Departures (TipoPedido 1) and arrivals (TipoPedido 2) at a station between two times of a day. */
    private String estacao(String id, String[] de, String[] ate, String tipos) {
        List<String> tiposPedidos = new ArrayList<>();
        for (String t : tipos.split(",")) tiposPedidos.add(t.trim());
        int agora = agora(de[0]), inicio = minutos(de[1]), fim = minutos(ate[1]);
        StringBuilder json = new StringBuilder("{\"response\":[");
        for (int tipoPedido = 1; tipoPedido <= 2; tipoPedido++) {
            List<Object[]> lista = new ArrayList<>();
            for (Comboio c : comboios) {
                if (!tiposPedidos.contains(c.tipo())) continue;
                for (int p = 0; p < c.paragens().size(); p++) {
                    Paragem paragem = c.paragens().get(p);
                    boolean parte = p < c.paragens().size() - 1, chega = p > 0;
                    if (paragem.id().equals(id) && paragem.minuto() >= inicio && paragem.minuto() <= fim
                            && (tipoPedido == 1 ? parte : chega)) lista.add(new Object[]{c, paragem});
                }
            }
            lista.sort(Comparator.comparingInt(o -> ((Paragem) o[1]).minuto()));
            // A slice ends after PAGINA trains, but never between two trains of the same minute
            int tamanho = lista.size() <= PAGINA ? lista.size() : PAGINA;
            while (tamanho > 0 && tamanho < lista.size()
                    && ((Paragem) lista.get(tamanho)[1]).minuto() == ((Paragem) lista.get(tamanho - 1)[1]).minuto()) tamanho++;
            json.append(tipoPedido == 1 ? "" : ",").append("{\"NodeID\":").append(id).append(",\"NomeEstacao\":")
                    .append(texto(estacoes.get(id))).append(",\"TipoPedido\":").append(tipoPedido)
                    .append(",\"NodesComboioTabelsPartidasChegadas\":[");
            for (int n = 0; n < tamanho; n++) {
                Comboio c = (Comboio) lista.get(n)[0];
                Paragem paragem = (Paragem) lista.get(n)[1], origem = c.paragens().get(0),
                        destino = c.paragens().get(c.paragens().size() - 1);
                String observacoes = c.suprimido() ? "SUPRIMIDO" : c.atraso() > 0 ? "Atraso previsto de " + c.atraso() + " min." : "";
                json.append(n == 0 ? "" : ",").append("{\"DataHoraPartidaChegada\":").append(texto(hora(paragem.minuto())))
                        .append(",\"DataHoraPartidaChegada_ToOrderBy\":").append(texto(de[0] + " " + hora(paragem.minuto()) + ":00"))
                        .append(",\"NComboio1\":").append(c.numero()).append(",\"NComboio2\":").append(c.numero())
                        .append(",\"TipoServico\":").append(texto(c.tipo())).append(",\"Operador\":").append(texto(c.operador()))
                        .append(",\"EstacaoOrigem\":").append(origem.id()).append(",\"NomeEstacaoOrigem\":").append(texto(estacoes.get(origem.id())))
                        .append(",\"EstacaoDestino\":").append(destino.id()).append(",\"NomeEstacaoDestino\":").append(texto(estacoes.get(destino.id())))
                        .append(",\"ComboioPassou\":").append(c.passou(paragem.minuto(), agora))
                        .append(",\"Observacoes\":").append(texto(observacoes)).append("}");
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    /** The stops of a train on a day; an unknown number answers a response without origin and destination. */
    private String comboio(String numero, String data) {
        Comboio c = comboios.stream().filter(x -> String.valueOf(x.numero()).equals(numero)).findFirst().orElse(null);
        if (c == null) return "{\"response\":{\"NodesPassagemComboio\":null}}";
        int agora = agora(data);
        Paragem origem = c.paragens().get(0), destino = c.paragens().get(c.paragens().size() - 1);
        String situacao = c.suprimido() ? "SUPRIMIDO"
                : !c.passou(origem.minuto(), agora) ? "Programado"
                : c.passou(destino.minuto(), agora) ? "Realizado"
                : c.atraso() > 0 ? "Em circulação (com atraso previsto de " + c.atraso() + " min.)" : "";
        String dia = LocalDate.parse(data).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        StringBuilder json = new StringBuilder("{\"response\":{\"Operador\":").append(texto(c.operador()))
                .append(",\"TipoServico\":").append(texto(c.tipo()))
                .append(",\"Origem\":").append(texto(estacoes.get(origem.id())))
                .append(",\"Destino\":").append(texto(estacoes.get(destino.id())))
                .append(",\"DataHoraOrigem\":").append(texto(dia + " " + hora(origem.minuto()) + ":00"))
                .append(",\"DataHoraDestino\":").append(texto(dia + " " + hora(destino.minuto()) + ":00"))
                .append(",\"DuracaoViagem\":").append(texto(hora(destino.minuto() - origem.minuto())))
                .append(",\"SituacaoComboio\":").append(texto(situacao))
                .append(",\"NodesPassagemComboio\":[");
        for (Paragem p : c.paragens()) {
            json.append(p == origem ? "" : ",").append("{\"ComboioPassou\":").append(c.passou(p.minuto(), agora))
                    .append(",\"HoraProgramada\":").append(texto(hora(p.minuto())))
                    .append(",\"NodeID\":").append(p.id()).append(",\"NomeEstacao\":").append(texto(estacoes.get(p.id())))
                    .append(",\"Observacoes\":\"\"}");
        }
        return json.append("]}}").toString();
    }

    /** The minute of the asked day that the clock in Lisbon is at: past days are over, later days not begun. */
    static int agora(String data) {
        LocalDateTime agora = LocalDateTime.now(ZoneId.of("Europe/Lisbon"));
        int comparacao = LocalDate.parse(data).compareTo(agora.toLocalDate());
        return comparacao < 0 ? Integer.MAX_VALUE / 2 : comparacao > 0 ? -1 : agora.getHour() * 60 + agora.getMinute();
    }

    /** "HH:mm" or "HH:mm:ss" as minutes since midnight. */
    static int minutos(String hora) {
        String[] h = hora.split(":");
        return Integer.parseInt(h[0]) * 60 + Integer.parseInt(h[1]);
    }

    static String hora(int minutos) { return String.format("%02d:%02d", minutos / 60, minutos % 60); }

    static String texto(String s) { return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    public static void main(String[] args) throws IOException {
        ServidorHorarios stub = inicia(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Path.of("stubs", "horarios.txt"));
        System.out.println("Timetable stand-in on http://127.0.0.1:" + stub.porta());
    }
}
